/*
 * Size spinner listener: once the scan has finished, choosing an entry refreshes the list; before
 * that, a selection does nothing.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;
import android.widget.AdapterView;

final class SizeSelectedListener implements AdapterView.OnItemSelectedListener {
    final JunkFinderActivity activity;
    SizeSelectedListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // A Spinner also reports a selection when it is first laid out. This flag stops that call
        // from refreshing the list before any results exist.
        if(activity.scanFinished) {
            activity.refreshList();
        }

    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
