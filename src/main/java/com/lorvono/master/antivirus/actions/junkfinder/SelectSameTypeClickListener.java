/*
 * Select-type action. It checks every file in the same group whose name ends with the chosen
 * file's extension, then updates the summary, redraws the list and closes the menu.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

final class SelectSameTypeClickListener implements  View.OnClickListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final int position;
    final FileActionDialog dialog;

    SelectSameTypeClickListener(JunkFileAdapter adapter, JunkItem child, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The name from its last dot on stands for the file's extension
        String extension = child.getName().substring(
                Math.max(0, child.getName().lastIndexOf('.')), child.getName().length());
        // For "a.log" the suffix is ".log", so "b.log" matches. For a name with no dot,
        // lastIndexOf gives -1, Math.max turns that into 0, and the whole name becomes the suffix.
        for (JunkItem item : ((JunkGroup) adapter.getGroup(position)).getItems()) {
            // Files that are already checked are skipped, so checkedItems gets no duplicates.
            if (item.getName().endsWith(extension) && !adapter.checkedItems.contains(item)) {
                adapter.checkedItems.add(item);
            }
        }

        JunkFileAdapter.updateCheckedSummary(adapter);
        adapter.listView.invalidateViews();
        dialog.cancel();
    }
}
