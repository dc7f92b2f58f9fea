/*
 * Opens the auto clean-up settings screen from the hub. It copies the color extra from the hub's
 * own intent only when that intent carries it.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

final class OpenAutoCleanUpListener implements View.OnClickListener {
	final AutoCleanersActivity activity;

	OpenAutoCleanUpListener(AutoCleanersActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context, AutoCleanUpActivity.class);
		// When the extra is absent, the target receives no extra at all rather than a default of
		// 0.
		if (activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
			intent.putExtra(
					"com.lorvono.master.antivirus.color",
					activity.getIntent().getIntExtra(
							"com.lorvono.master.antivirus.color", 0));
		}
		activity.context.startActivity(intent);
	}
}
