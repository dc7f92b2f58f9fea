/*
 * Opens the one-click cleanup settings screen from its button. It first fades the button, then
 * starts the activity with the dashboard colour extra.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class OneClickSettingsClickListener implements View.OnClickListener {
    final DashboardController dashboard;
    final Context context;

    OneClickSettingsClickListener(DashboardController dashboard, Context context) {
        this.dashboard = dashboard;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        Intent intent = new Intent(context, OneClickCleanUpSettingsActivity.class);
        // This uses the same colour extra key as the other launch listeners, so the settings
        // screen receives the dashboard colour read at click time.
        intent.putExtra("com.lorvono.master.antivirus.color", dashboard.coloredBackground.getColor());
        context.startActivity(intent);
    }
}
