/*
 * Stores the chosen hour spinner position, not the hour value, straight into the activity's shared
 * settings. Nothing is persisted until the activity pauses or the apply button is pressed, and
 * getSavedInterval later converts the position back through the adapter.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.view.View;
import android.widget.AdapterView;

final class HourSelectedListener implements AdapterView.OnItemSelectedListener {
	final AutoCleanUpActivity activity;

	HourSelectedListener(AutoCleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos,
			long id) {
		activity.settings.setValueSpinHours(pos);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
