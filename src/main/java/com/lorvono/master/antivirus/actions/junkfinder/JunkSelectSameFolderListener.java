/*
 * Ticks every item in the same group whose parent directory matches the chosen item's, then
 * redraws the visible rows and closes the dialog.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import java.io.File;

final class JunkSelectSameFolderListener implements View.OnClickListener {
    final JunkListAdapter adapter;
    final JunkItem item;
    final int groupPosition;
    final FileActionDialog dialog;
    JunkSelectSameFolderListener(JunkListAdapter adapter, JunkItem item, int groupPosition, FileActionDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.groupPosition = groupPosition;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        File parent = new File(item.getPath()).getParentFile();
        for (JunkItem i : ((JunkGroup) adapter.getGroup(groupPosition)).getItems()) {
            // Parent paths are compared as strings, and the contains check keeps an item from
            // being added to checkedItems twice.
            if (new File(i.getPath()).getParent().toString().equals(parent.toString())
                    && !adapter.checkedItems.contains(i)) {
                adapter.checkedItems.add(i);
            }
        }
        this.adapter.listView.invalidateViews();
        dialog.cancel();
    }

}
