/*
 * Restores the list's expanded groups after the file action dialog is cancelled: each group whose
 * index appears in the activity's saved expanded-group string is reopened, then the list is
 * redrawn.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.DialogInterface;
import android.os.Build;

final class AdapterRefreshListener implements DialogInterface.OnCancelListener {

	final JunkListAdapter adapter;

	AdapterRefreshListener(JunkListAdapter junkListAdapter) {
		adapter = junkListAdapter;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		// Re-expand the groups that were open before the dialog was shown
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			if (JunkFinderActivity.expandedGroups.contains("" + i)) {
				// The animated expandGroup overload exists only from API 14, so older devices use
				// the plain call.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					adapter.listView.expandGroup(i, true);
				} else {
					adapter.listView.expandGroup(i);
				}
			}
		}
		adapter.listView.invalidateViews();
	}
}
