/*
 * Ticks every item in the same group whose name ends with the chosen item's extension, then sets
 * the adapter again, redraws the rows and closes the dialog.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

final class JunkSelectSameTypeListener implements View.OnClickListener {
    final JunkListAdapter adapter;
    final JunkItem item;
    final int groupPosition;
    final FileActionDialog dialog;
    JunkSelectSameTypeListener(JunkListAdapter adapter, JunkItem item, int groupPosition, FileActionDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The ending keeps its dot, so "a.log" gives ".log". With no dot, Math.max turns -1 into 0
        // and the whole name becomes the ending.
        String ending = item.getName().substring(Math.max(0, item.getName().lastIndexOf('.')), item.getName().length());
        for (JunkItem i : ((JunkGroup) adapter.getGroup(groupPosition)).getItems()) {
            // Items already checked are skipped, so checkedItems never gets a second entry from
            // this loop.
            if (i.getName().endsWith(ending) && !adapter.checkedItems.contains(i)) {
                adapter.checkedItems.add(i);
            }
        }
        adapter.listView.setAdapter(adapter);
        adapter.listView.invalidateViews();
        dialog.cancel();
    }

}
