/*
 * Delete action of the per-file menu. It removes one file from disk and, on success, drops it from
 * its group, redraws the list and closes the menu.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;

import java.io.File;

final class DeleteFileClickListener implements View.OnClickListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final int position;
    final FileActionDialog dialog;

    DeleteFileClickListener(JunkFileAdapter adapter, JunkItem child, int position, FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        File file = new File(child.getPath());
        // File.delete returns false rather than throwing, so a failure is reported with a toast
        // and the list is left unchanged.
        if (file.delete()) {
            ((JunkGroup) adapter.getGroup(position)).getItems().remove(child);
            // Marking the item removed lets getChildView drop it if a row for it is still drawn.
            child.markRemoved();
            adapter.notifyDataSetChanged();
            adapter.listView.invalidateViews();
            dialog.cancel();
        } else {
            Toast.makeText(adapter.context, adapter.context.getResources().getString(R.string.cant_delete), Toast.LENGTH_LONG).show();
        }

        // The summary is refreshed whether or not the delete succeeded.
        JunkFileAdapter.updateCheckedSummary(adapter);
    }
}
