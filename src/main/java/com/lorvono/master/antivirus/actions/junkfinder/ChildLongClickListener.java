/*
 * Long-pressing a file row opens the adapter's file action menu for that file, together with the
 * position of its group.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

final class ChildLongClickListener implements View.OnLongClickListener {
    final JunkFileAdapter adapter;
    final JunkItem child;
    final int position;

    ChildLongClickListener(JunkFileAdapter adapter, JunkItem child, int position) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        adapter.showFileMenu(child, position);
        // Returning false tells the view that the long click was not consumed.
        return false;
    }
}
