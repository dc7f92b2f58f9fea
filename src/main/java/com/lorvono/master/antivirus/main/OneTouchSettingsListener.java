/*
 * Opens the one-click clean-up settings screen from UserSettingsActivity and passes along the
 * color extra that the activity was started with. The extra is copied only when present, so the
 * getIntExtra default of 0 is never used; without it, the next screen gets no color.
 */
package com.lorvono.master.antivirus.main;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.oneclicksettings.OneClickCleanUpSettingsActivity;

final class OneTouchSettingsListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    OneTouchSettingsListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent nextIntent = new Intent(activity.context, OneClickCleanUpSettingsActivity.class);
        if (activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
            nextIntent.putExtra("com.lorvono.master.antivirus.color", activity.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
        }
        activity.context.startActivity(nextIntent);
    }
}
