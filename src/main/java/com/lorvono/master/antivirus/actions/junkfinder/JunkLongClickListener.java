/*
 * Opens the adapter's item menu for one junk entry when its row is long-pressed, passing the item
 * and its group position.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;
import android.view.ViewGroup;

final class JunkLongClickListener implements View.OnLongClickListener {
    final JunkListAdapter adapter;
    final JunkItem child;
    final int position;
    final ViewGroup container;

    JunkLongClickListener(JunkListAdapter adapter, JunkItem child, int position,
                          ViewGroup container) {
        this.adapter = adapter;
        this.child = child;
        this.position = position;
        this.container = container;
    }

    @Override
    public final boolean onLongClick(View v) {
        adapter.showItemMenu(child, position);
        // Returning false tells Android that the long click was not consumed.
        return false;
    }
}
