/*
 * Opens UserSettingsActivity when the main screen's settings button is tapped, after fading the
 * button. DashboardController.currentColor is read at click time and sent as the color extra,
 * which OneTouchSettingsListener later forwards.
 */
package com.lorvono.master.antivirus.main;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.main.dashboard.DashboardController;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class SettingsClickListener implements View.OnClickListener {
    final MainActivity activity;

    SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(activity.context, v, true);
        Intent nextIntent = new Intent(activity, UserSettingsActivity.class);
        nextIntent.putExtra("com.lorvono.master.antivirus.color", DashboardController.currentColor);
        activity.startActivity(nextIntent);
    }
}
