/*
 * Opens the scheduler manager from the hub. It copies the color extra from the hub's own intent
 * only when that intent carries it, so the target sees no extra instead of a default value.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

final class OpenSchedulerListener implements View.OnClickListener {
	final AutoCleanersActivity activity;

	OpenSchedulerListener(AutoCleanersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context,
				SchedulerManagerActivity.class);
		// The 0 passed here is never used, because the extra is known to exist at this point.
		if (activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
			intent.putExtra(
					"com.lorvono.master.antivirus.color",
					activity.getIntent().getIntExtra(
							"com.lorvono.master.antivirus.color", 0));
		}
		activity.context.startActivity(intent);
	}
}
