/*
 * Reacts to the activation checkbox on the auto clean-up screen. Every toggle cancels the pending
 * alarm, stores the new activated flag, shows or hides the restart button and the next-run text,
 * and persists the settings.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.CompoundButton;

import com.lorvono.master.antivirus.R;

final class ActivateCheckListener implements CompoundButton.OnCheckedChangeListener {
	final AutoCleanUpActivity activity;

	ActivateCheckListener(AutoCleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Cancelling before either branch means no alarm survives a toggle. A new one is set only
		// by the apply button or by the activity's onPause.
		activity.cancelAlarm();
		if (isChecked) {
			activity.settings.setAutoCleanUpActivated(true);
			activity.restartButton.setVisibility(View.VISIBLE);
			activity.findViewById(R.id.tvNextTime).setVisibility(View.VISIBLE);
		} else {
			activity.settings.setAutoCleanUpActivated(false);
			activity.restartButton.setVisibility(View.INVISIBLE);
			activity.findViewById(R.id.tvNextTime).setVisibility(View.GONE);
			activity.cancelAlarm();
		}
		activity.settings.saveSettings(activity);
	}
}
