/*
 * Click handler that opens the auto-start manager screen from the clean-up screen. It passes on
 * the colour extra from the launching intent when that intent carries one.
 */
package com.lorvono.master.antivirus.actions;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.actions.autostartmanager.AutoStartManagerActivity;

final class AutoStartListener implements View.OnClickListener {
	final CleanUpActivity activity;

	AutoStartListener(CleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(this.activity, AutoStartManagerActivity.class);
		// The extra is copied only when present, so the default 0 is never forwarded as if it were
		// a real colour.
		if (this.activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
			intent.putExtra("com.lorvono.master.antivirus.color", this.activity.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
		}

		this.activity.startActivity(intent);
	}
}
