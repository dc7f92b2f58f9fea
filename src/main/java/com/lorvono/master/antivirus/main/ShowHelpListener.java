/*
 * Restarts the first-start flow from the settings screen: a click stores firstStart as true, opens
 * MainActivity and finishes the settings activity.
 */
package com.lorvono.master.antivirus.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class ShowHelpListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ShowHelpListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // commit writes synchronously, so the flag is stored before the next activity starts.
        activity.context.getSharedPreferences("AshPreferences", Context.MODE_PRIVATE).edit().putBoolean("firstStart", true).commit();
        Intent intent = new Intent(activity.context, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity instead of stacking a
        // new one on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
}
