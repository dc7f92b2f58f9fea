/*
 * Marks the selected apps as not suspicious with AppActions.applyAction action 1, which saves the
 * list. It then rebuilds the app list and clears the check-all box.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;

final class NotSuspiciousClickListener implements View.OnClickListener {
	final AppManagerActivity activity;

	NotSuspiciousClickListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		AppActions.applyAction(this.activity.adapter.getSelectedPackages(), this.activity, this.activity.notSuspiciousPackages, this.activity.adapter.getApps(), 1);
		this.activity.refreshAppList();
		this.activity.checkAllBox.setChecked(false);
	}
}
