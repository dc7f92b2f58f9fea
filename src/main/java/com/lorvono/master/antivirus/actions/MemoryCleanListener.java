/*
 * Handles the end-apps button. It measures available memory before and after
 * AppCleanHelper.killProcesses, then shows how many processes were ended and how much memory was
 * freed. It also refreshes the running-process count and adds the freed amount to the running
 * total in UsageStats.
 */
package com.lorvono.master.antivirus.actions;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class MemoryCleanListener implements View.OnClickListener {
	final CleanUpActivity activity;

	MemoryCleanListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		CleanUpActivity.hideResultLayouts(this.activity);

		long beforeMemory = StorageUtils.getAvailableMemory(this.activity.getBaseContext());
		int killedProcessCount = AppCleanHelper.killProcesses(this.activity.getBaseContext(), false, null).size();
		// The freed amount is the change in available memory, so it can be zero or negative if
		// other memory use changed meanwhile. For example, 500 MB before and 620 MB after gives
		// 120 MB.
		long diffMemory = StorageUtils.getAvailableMemory(this.activity.getBaseContext()) - beforeMemory;

		String freedMemory = StorageUtils.formatFileSize(diffMemory);

		this.activity.backgroundProcessText.setText(this.activity.getString(R.string.running_background_processes) + ": " + AppCleanHelper.getRunningProcessCount(this.activity.getBaseContext()));

		// When no process was ended, the panel shows "all done" instead of a count and a freed
		// amount.
		if (killedProcessCount == 0) {
			this.activity.endAppsResultText.setText(this.activity.getString(R.string.all_done));
		} else {
			this.activity.endAppsResultText.setText(killedProcessCount + " " +
					this.activity.getString(R.string.apps_closed) + "\n" +
					this.activity.getString(R.string.new_free_memory) + ": " +
					freedMemory + ".");
		}

		this.activity.endAppsResultLayout.setOnClickListener(new MemoryResultListener(this));

		ViewAnimator.fadeWithEndVisibility(this.activity.context, this.activity.endAppsResultLayout, true, View.GONE);

		UsageStats stats = new UsageStats(this.activity);
		// The stored total grows by this run's difference, which may be negative, before
		// saveStats(false) is called.
		diffMemory += stats.getTotalFreedMemory();
		stats.setTotalFreedMemory(diffMemory);
		stats.saveStats(false);
	}
}
