/*
 * Reacts to a filter spinner change by storing the chosen position as the activity's filterMode
 * and installing a new AppListAdapter. That adapter is built over the appList given here, not over
 * the old adapter's filtered list, so each filter starts from the same source and the selection
 * resets.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

final class FilterSelectListener implements AdapterView.OnItemSelectedListener {

    final AppManagerActivity activity;
    final List appList;

    FilterSelectListener(final AppManagerActivity activity, final List appList) {
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public final void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id) {
        activity.filterMode = pos;
        activity.adapter = new AppListAdapter(activity, appList, activity.sortMode, activity.filterMode, activity.savedPackages, activity.buttonsLayout);
        activity.appList.setAdapter(activity.adapter);
    }

    @Override
    public final void onNothingSelected(final AdapterView<?> parent) {
        // Do nothing.
    }
}
