/*
 * Select-folder action. It checks every file in the same group whose parent directory matches the
 * chosen file's, then redraws the list, closes the menu and updates the summary.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import java.io.File;

final class SelectSameFolderClickListener implements View.OnClickListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final int position;
    final FileActionDialog dialog;

    SelectSameFolderClickListener(JunkFileAdapter adapter, JunkItem child, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        File file = (new File(child.getPath())).getParentFile();
        for (JunkItem item : ((JunkGroup) adapter.getGroup(position)).getItems()) {
            // Parent directories are compared as path strings: for /sdcard/tmp/x.log, every file
            // directly inside /sdcard/tmp matches. Files that are already checked are not added
            // again.
            if ((new File(item.getPath())).getParent().toString().equals(file.toString()) && !adapter.checkedItems.contains(item)) {
                adapter.checkedItems.add(item);
            }
        }

        // invalidateViews redraws the rows, so getChildView shows the new checks taken from
        // checkedItems.
        adapter.listView.invalidateViews();
        dialog.cancel();
        JunkFileAdapter.updateCheckedSummary(adapter);
    }
}
