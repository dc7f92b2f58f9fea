/*
 * Applies the screen's choices when the restart button is pressed. It copies the checkbox states
 * into settings, persists them, rebuilds the alarm and starts the cleanup service at once.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ApplyClickListener implements View.OnClickListener {
	final AutoCleanUpActivity activity;

	ApplyClickListener(AutoCleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.saveSettings();
		activity.settings.saveSettings(activity);
		// Cancelling first means the alarm is rebuilt from the current spinner values, and
		// scheduleAlarm resets the first-run time used by the countdown.
		activity.cancelAlarm();
		activity.scheduleAlarm();
		// Runs one cleanup immediately instead of waiting for the first alarm.
		activity.startService(new Intent(activity, AutoCleanService.class));
		ViewAnimator.fadeAlpha(activity.context, v, true);
		ViewAnimator.fadeAlpha(activity.context,
				activity.findViewById(R.id.tvNextTime), true);
	}
}
