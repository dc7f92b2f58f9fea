package com.lorvono.master.antivirus.actions.junkfinder;

import android.widget.BaseExpandableListAdapter;

// Tells the list once more, after it has drawn its rows, of a change made while it drew them, so that it draws them anew
final class NotifyChangedTask implements Runnable {
    final BaseExpandableListAdapter adapter;

    NotifyChangedTask(BaseExpandableListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // Must run on the UI thread, since the adapter notifies its attached views directly.
        adapter.notifyDataSetChanged();
    }
}
