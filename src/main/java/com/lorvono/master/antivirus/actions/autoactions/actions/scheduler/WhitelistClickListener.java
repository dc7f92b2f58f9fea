/*
 * Handles taps on the settings page's whitelist button. It fades the view, then starts
 * AppManagerActivity with the "whitelist" flag set and the editor's color extra, using the panel's
 * context.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class WhitelistClickListener implements View.OnClickListener {
    final ScheduleSettingsPanel panel;

    WhitelistClickListener(ScheduleSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(panel.context, v, true);
        Intent intent = new Intent(panel.context, AppManagerActivity.class);
        intent.putExtra("com.lorvono.master.antivirus.color", SchedulerEditActivity.color);
        intent.putExtra("whitelist", true);
        panel.context.startActivity(intent);
    }
}
