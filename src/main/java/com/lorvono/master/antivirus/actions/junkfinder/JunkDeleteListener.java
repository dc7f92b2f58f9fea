/*
 * Handles the delete action for one junk file. It removes the file from storage and, on success,
 * drops the item from the adapter's data and from its group, rebuilds the list and closes the
 * dialog. When deletion fails, the user gets a toast and the dialog stays open.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;

import java.io.File;

final class JunkDeleteListener implements View.OnClickListener {
    final JunkListAdapter adapter;
    final JunkItem child;
    /**
     * Used as a group index for adapter.getGroup.
     */
    final int position;
    final FileActionDialog dialog;

    JunkDeleteListener(JunkListAdapter adapter, JunkItem child, int position,
                       FileActionDialog dialog) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Delete the file physically
        final File remove = new File(child.getPath());
        if (remove.delete()) {
            adapter.items.remove(child.getPath());

            adapter.items.remove(child);
            ((JunkGroup) adapter.getGroup(position)).getItems().remove(child);

            child.markRemoved();

            // Setting the adapter again makes the list rebuild from the changed groups instead of
            // only repainting existing rows.
            adapter.listView.setAdapter(adapter);
            adapter.listView.invalidateViews();

            dialog.cancel();
        } else {
            Toast.makeText(
                    adapter.context,
                    adapter.context.getResources().getString(R.string.cant_delete),
                    Toast.LENGTH_LONG
            ).show();
        }
    }
}
