/*
 * Stop-all button handler. It asks the adapter to stop the selected apps, rebuilds the app list,
 * then clears the check-all box. If the box was checked, clearing it runs CheckAllListener, which
 * unchecks every entry.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;

final class StopAllListener implements View.OnClickListener {
	final AppManagerActivity activity;

	StopAllListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.adapter.stopSelectedApps();
		this.activity.refreshAppList();
		this.activity.checkAllBox.setChecked(false);
	}

}
