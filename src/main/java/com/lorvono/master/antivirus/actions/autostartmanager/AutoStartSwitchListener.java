/*
 * Switches the auto-start list between all matching apps and the non-system ones only, then sets
 * the same adapter on the list view again so the rows are rebuilt from the new lists.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.widget.CompoundButton;

final class AutoStartSwitchListener implements
        CompoundButton.OnCheckedChangeListener {
    final AutoStartManagerActivity activity;

    AutoStartSwitchListener(AutoStartManagerActivity autoStartManagerActivity) {
        this.activity = autoStartManagerActivity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
                                       boolean isChecked) {
        this.activity.adapter.setShowAll(isChecked);
        this.activity.listView.setAdapter(this.activity.adapter);
    }
}
