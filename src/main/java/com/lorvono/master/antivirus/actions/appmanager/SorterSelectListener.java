/*
 * Sort spinner handler. Entries 0 to 4 store the position as sortMode and replace the activity's
 * adapter with a new AppListAdapter over the list given at construction, using the current
 * filterMode. Entry 4 first highlights permissions on every app. Entry 5 opens the system battery
 * usage screen when some activity resolves that intent, then puts the spinner back on
 * restoreSorterIndex.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class SorterSelectListener implements AdapterView.OnItemSelectedListener {
	final AppManagerActivity activity;
	/**
	 * A raw List whose elements are cast to AppInfo in case 4.
	 */
	final List packages;

	SorterSelectListener(AppManagerActivity activity, List packages) {
		this.activity = activity;
		this.packages = packages;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int mode, long id) {
		// Cases 0 to 3 differ only in the mode value they store.
		switch (mode) {
			case 0:
				this.activity.sortMode = mode;
				this.activity.adapter = new AppListAdapter(this.activity, this.packages, this.activity.sortMode, this.activity.filterMode, this.activity.savedPackages, this.activity.buttonsLayout);
				this.activity.appList.setAdapter(this.activity.adapter);
				break;
			case 1:
				this.activity.sortMode = mode;
				this.activity.adapter = new AppListAdapter(this.activity, this.packages, this.activity.sortMode, this.activity.filterMode, this.activity.savedPackages, this.activity.buttonsLayout);
				this.activity.appList.setAdapter(this.activity.adapter);
				break;
			case 2:
				this.activity.sortMode = 2;
				this.activity.adapter = new AppListAdapter(this.activity, this.packages, this.activity.sortMode, this.activity.filterMode, this.activity.savedPackages, this.activity.buttonsLayout);
				this.activity.appList.setAdapter(this.activity.adapter);
				break;
			case 3:
				this.activity.sortMode = mode;
				this.activity.adapter = new AppListAdapter(this.activity, this.packages, this.activity.sortMode, this.activity.filterMode, this.activity.savedPackages, this.activity.buttonsLayout);
				this.activity.appList.setAdapter(this.activity.adapter);
				break;
			case 4:
				this.activity.sortMode = 4;
				// highlightPermissions runs on every entry before the adapter is built from them.
				for (Object app : this.packages) {
					((AppInfo) app).highlightPermissions(null, this.activity);
				}
				this.activity.adapter = new AppListAdapter(this.activity, this.packages, this.activity.sortMode, this.activity.filterMode, this.activity.savedPackages, this.activity.buttonsLayout);
				this.activity.appList.setAdapter(this.activity.adapter);
				break;
			// Entry 5 is never stored in sortMode and builds no adapter. When no activity handles
			// the intent, nothing happens and the spinner stays on entry 5.
			case 5:
				Intent intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
				if (this.activity.getPackageManager().resolveActivity(intent, 0) != null) {
					this.activity.startActivity(intent);
					this.activity.sorterSpinner.setSelection(this.activity.restoreSorterIndex);
					break;
				}
				break;
		}
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
