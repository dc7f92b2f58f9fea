/*
 * Clears the killed-apps counter by deleting its stats file "stpdapps.s" from two places: the
 * app's private data directory and the external app directory that AppSettings reports. It then
 * confirms with a long toast.
 */
package com.lorvono.master.antivirus.main;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.io.File;

final class ResetKilledAppsListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ResetKilledAppsListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        File killedAppsStatsInternal = new File(activity.context.getApplicationInfo().dataDir + "/" + "stpdapps.s");
        File killedAppsStatsExternal = new File(AppSettings.getExternalAppDir(activity.context) + "/" + "stpdapps.s");
        // Each copy is checked on its own, so a missing one is simply skipped. Delete results are
        // not checked, and the toast appears either way.
        if (killedAppsStatsInternal.exists()) {
            killedAppsStatsInternal.delete();
        }
        if (killedAppsStatsExternal.exists()) {
            killedAppsStatsExternal.delete();
        }
        Toast.makeText(activity.context, activity.context.getString(R.string.reset_killed_apps_counter_done), Toast.LENGTH_LONG).show();
    }
}
