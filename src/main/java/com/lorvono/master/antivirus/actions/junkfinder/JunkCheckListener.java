/*
 * Keeps a junk item's checkbox, its group's selection and the adapter's checkedItems collection in
 * step when one child row is toggled. Checking a child adds it and, once every child of the group
 * is selected, marks the group selected and adds it too. Unchecking removes the child and clears a
 * selected group. For .apk entries in groups 2 and 3, unchecking also clears the other of those
 * two groups. The list is redrawn after every change.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.CompoundButton;

import java.util.Iterator;

final class JunkCheckListener implements CompoundButton.OnCheckedChangeListener {
    final JunkListAdapter adapter;
    final JunkItem child;
    /**
     * Index of the group holding child, passed to adapter.getGroup; the values 2 and 3 trigger the
     * .apk pairing below.
     */
    final int groupPosition;

    JunkCheckListener(JunkListAdapter adapter, JunkItem child, int groupPosition) {
        this.adapter = adapter;
        this.child = child;
        this.groupPosition = groupPosition;
    }

    // Gets called whether activated or not
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The child's flag is updated first so the all-selected scan below already sees the new
        // state of this row.
        child.setSelected(isChecked);

        // Checked
        if (isChecked) {
            // Check child automatically
            adapter.checkedItems.add(child);

            // Check parent automatically
            JunkGroup group = (JunkGroup) adapter.getGroup(groupPosition);

            // An already selected group needs no scan; otherwise it becomes selected only when no
            // child is left unselected, e.g. checking the last unchecked item of a three-item
            // group.
            if (!(group.isSelected())) {
                boolean allSelected = true;
                for (JunkItem j : group.getItems()) {
                    if (!j.isSelected()) {
                        allSelected = false;
                        break;
                    }
                }

                if (allSelected) {
                    adapter.checkedItems.add(group);
                    group.setSelected(true);
                }
            }
        }
        // Unchecked
        else {
            // Uncheck child automatically
            adapter.checkedItems.remove(child);

            // Uncheck parent if necessary
            JunkGroup group = (JunkGroup) adapter.getGroup(groupPosition);

            // Any unchecked child means the group is no longer fully selected, so a selected group
            // is deselected and dropped from checkedItems.
            if (group.isSelected()) {
                Iterator<JunkItem> iterator = group.getItems().iterator();

                while (iterator.hasNext()) {
                    JunkItem j2 = iterator.next();
                    if (j2.isSelected()) {
                        continue;
                    }

                    break;
                }

                group.setSelected(false);
                adapter.checkedItems.remove(group);
            }

            // Unchecking an .apk also unchecks the paired group (2 or 3)
            if (child.getName().contains(".apk") && groupPosition == 3) {
                // The paired group is fetched by fixed index, so this depends on the adapter
                // keeping the .apk groups at positions 2 and 3.
                group = (JunkGroup) adapter.getGroup(2);

                if (group.isSelected()) {
                    Iterator<JunkItem> iterator = group.getItems().iterator();

                    while (iterator.hasNext()) {
                        JunkItem j2 = iterator.next();
                        if (j2.isSelected()) {
                            continue;
                        }

                        break;
                    }

                    group.setSelected(false);
                    adapter.checkedItems.remove(group);
                }
            } else if (child.getName().contains(".apk") && groupPosition == 2) {
                group = (JunkGroup) adapter.getGroup(3);

                if (group.isSelected()) {
                    Iterator<JunkItem> iterator = group.getItems().iterator();

                    while (iterator.hasNext()) {
                        JunkItem j2 = iterator.next();
                        if (j2.isSelected()) {
                            continue;
                        }

                        break;
                    }

                    group.setSelected(false);
                    adapter.checkedItems.remove(group);
                }
            }
        }

        // Redraw the list
        adapter.listView.invalidateViews();
    }
}
