/*
 * Disable-all button handler. It fades the button, asks the adapter to disable the selected apps,
 * then rebuilds the app list.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class DisableAllListener implements View.OnClickListener {
	final AppManagerActivity activity;

	DisableAllListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		ViewAnimator.fadeAlpha(this.activity.context, v, true);
		this.activity.adapter.disableSelectedApps();
		this.activity.refreshAppList();
	}
}
