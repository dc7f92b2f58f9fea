/*
 * Opens the app manager with a "whitelist" flag set, fading the pressed button and hiding the
 * screen title. Unlike the hub listeners, it always forwards the color extra, using 0 when the
 * incoming intent lacks one.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class WhitelistClickListener implements View.OnClickListener {
	final AutoCleanUpActivity activity;

	WhitelistClickListener(AutoCleanUpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimator.fadeAlpha(activity.context, v, true);
		Intent intent = new Intent(activity.context, AppManagerActivity.class);
		intent.putExtra("com.lorvono.master.antivirus.color", activity
				.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
		intent.putExtra("whitelist", true);
		activity.context.startActivity(intent);
		// Hides the title after the launch request, so it is already hidden when the user returns
		// to this screen.
		ViewAnimator.fadeVisible(activity.context,
				activity.findViewById(R.id.tvTitle), false);
	}
}
