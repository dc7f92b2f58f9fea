/*
 * Handles a single file's checkbox. It keeps three things in step: the item's selected flag, its
 * entry in the adapter's shared checkedItems list and its group's counter. It then recalculates
 * the checked-size summary.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.CompoundButton;

final class ChildCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final int position;

    ChildCheckListener(JunkFileAdapter adapter, JunkItem child, int position) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
    }

    @Override
    public final void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
        child.setSelected(isChecked);

        // The group's counter moves by one per toggle, so checking and then unchecking the same
        // file leaves the counter where it started.
        if (isChecked) {
            adapter.checkedItems.add(child);
            JunkGroup group = (JunkGroup) adapter.getGroup(position);
            group.setChildCount(group.getChildCount() + 1);
        } else {
            adapter.checkedItems.remove(child);
            JunkGroup group = (JunkGroup) adapter.getGroup(position);
            group.setChildCount(group.getChildCount() - 1);
        }

        JunkFileAdapter.updateCheckedSummary(adapter);
    }
}
