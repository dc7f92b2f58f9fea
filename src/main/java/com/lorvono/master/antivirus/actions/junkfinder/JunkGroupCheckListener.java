/*
 * Spreads a group checkbox change to the group and then to its items, or to its sub groups and
 * their items. Each is added to or removed from the adapter's shared checkedItems list, and the
 * list is then redrawn and the size summary refreshed.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.CompoundButton;

final class JunkGroupCheckListener implements
		CompoundButton.OnCheckedChangeListener {

	final JunkListAdapter adapter;
	final JunkGroup group;

	JunkGroupCheckListener(JunkListAdapter junkListAdapter, JunkGroup junkgroup) {
		adapter = junkListAdapter;
		group = junkgroup;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {

		group.setSelected(isChecked);

		if (isChecked) {
			adapter.checkedItems.add(group);
			if (group.getItems() != null) {
				for (JunkItem item : group.getItems()) {
					// Only unselected items are added, so an item already checked on its own is
					// not listed a second time.
					if (item != null && !item.isSelected()) {
						item.setSelected(true);
						adapter.checkedItems.add(item);
					}
				}
			} else if (group.getSubGroups() != null) {
				for (JunkGroup subgroup : group.getSubGroups()) {
					if (subgroup != null && !subgroup.isSelected()) {
						subgroup.setSelected(true);
						adapter.checkedItems.add(subgroup);
						for (JunkItem item : subgroup.getItems()) {
							if (item != null && !item.isSelected()) {
								item.setSelected(true);
								adapter.checkedItems.add(item);
							}
						}
					}
				}
			}

		} else {
			// Unchecking clears every child whatever its earlier state; each remove(Object) call
			// drops one matching entry.
			adapter.checkedItems.remove(group);
			if (group.getItems() != null) {
				for (JunkItem item : group.getItems()) {
					if (item != null) {
						item.setSelected(false);
						adapter.checkedItems.remove(item);
					}
				}
			} else if (group.getSubGroups() != null) {
				for (JunkGroup subgroup : group.getSubGroups()) {
					if (subgroup != null) {
						subgroup.setSelected(false);
						adapter.checkedItems.remove(subgroup);
						for (JunkItem item : subgroup.getItems()) {
							if (item != null) {
								item.setSelected(false);
								adapter.checkedItems.remove(item);
							}
						}
					}
				}
			}
		}
		// Redrawing lets child checkboxes pick up the new flags; updateSummary recomputes the
		// total from checkedItems.
		adapter.listView.invalidateViews();
		adapter.updateSummary();
	}

}
