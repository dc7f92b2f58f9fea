/*
 * Applies the check-all box to every app in the current adapter, checking or unchecking each entry
 * and keeping the adapter's selected package list in step. invalidateViews redraws the rows so
 * their check boxes match.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.widget.CompoundButton;

final class CheckAllListener implements CompoundButton.OnCheckedChangeListener {
	final AppManagerActivity activity;

	CheckAllListener(AppManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (this.activity.adapter.getApps() != null) {
			for (AppInfo entry : this.activity.adapter.getApps()) {
				entry.setChecked(isChecked);

				if (!isChecked) {
					this.activity.adapter.getSelectedPackages().remove(entry.getPackageName());
				} else if (!this.activity.adapter.getSelectedPackages().contains(entry.getPackageName())) {
					this.activity.adapter.getSelectedPackages().add(entry.getPackageName());
				}
			}
		}

		this.activity.appList.invalidateViews();
	}
}
