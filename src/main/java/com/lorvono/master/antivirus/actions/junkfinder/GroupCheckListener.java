/*
 * Checking a group row adds the group and all of its files to the adapter's shared checkedItems
 * list; unchecking removes them. Afterwards the summary is recalculated and the list is redrawn so
 * the child checkboxes follow.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.CompoundButton;

final class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkFileAdapter adapter;
    final JunkGroup group;

    GroupCheckListener(JunkFileAdapter adapter, JunkGroup group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.group.setSelected(isChecked);
        if (isChecked) {
            adapter.checkedItems.add(group);
            if (group.getItems() != null) {
                // The contains test stops a file that was already checked on its own from being
                // listed twice.
                for (JunkItem item : group.getItems()) {
                    if (!adapter.checkedItems.contains(item)) {
                        adapter.checkedItems.add(item);
                    }
                }

            }
        } else {
            adapter.checkedItems.remove(group);
            if (group.getItems() != null) {
                for (JunkItem item : group.getItems()) {
                    if (adapter.checkedItems.contains(item)) {
                        adapter.checkedItems.remove(item);
                    }
                }
            }
        }

        JunkFileAdapter.updateCheckedSummary(adapter);

        // notifyDataSetChanged makes getChildView rebind each row, and a child row shows as
        // checked exactly when it is in checkedItems.
        adapter.notifyDataSetChanged();
    }
}
