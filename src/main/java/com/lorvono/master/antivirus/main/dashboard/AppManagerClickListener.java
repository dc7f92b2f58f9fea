/*
 * Opens the app manager screen when its view is clicked and passes along the dashboard's current
 * background colour. The controller must have set its coloured background view before any click
 * arrives.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;

final class AppManagerClickListener implements View.OnClickListener {
    final DashboardController dashboard;
    final Context context;

    AppManagerClickListener(DashboardController dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(context, AppManagerActivity.class);
        // The colour is read at click time, not at construction, so it matches whatever the
        // background was last set to.
        intent.putExtra("com.lorvono.master.antivirus.color", dashboard.coloredBackground.getColor());
        context.startActivity(intent);
    }
}
