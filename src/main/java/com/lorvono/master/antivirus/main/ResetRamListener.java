/*
 * Loads UsageStats fresh from storage, sets its best free-memory percent to 1 and saves it right
 * away with saveStats(false), then shows a done toast.
 */
package com.lorvono.master.antivirus.main;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;

final class ResetRamListener implements View.OnClickListener {
    final UserSettingsActivity activity;

    ResetRamListener(UserSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        UsageStats stats = new UsageStats(activity.context);
        stats.setBestFreeMemoryPercent(1);
        stats.saveStats(false);
        Toast.makeText(activity.context, activity.context.getString(R.string.done), Toast.LENGTH_LONG).show();
    }
}
