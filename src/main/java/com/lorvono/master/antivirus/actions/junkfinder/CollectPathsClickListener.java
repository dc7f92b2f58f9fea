/*
 * Adds the path of every checked item to the stored junk whitelist, saves the list, then asks the
 * activity to refresh the list.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.HashSet;

final class CollectPathsClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;
    CollectPathsClickListener(JunkFinderActivity junkFinderActivity) {
        activity = junkFinderActivity;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(JunkFinderActivity.getContext(activity), view, true);
        // The saved set is loaded first and then added to, so earlier whitelist entries are kept.
        // Because it is a HashSet, a path that is already listed is not stored twice.
        HashSet<String> paths = AppSettings.loadJunkWhitelist(JunkFinderActivity.getContext(activity));
        for (Object object : activity.junkAdapter.getCheckedItems()) {
            // Items without a path are skipped, so no null enters the saved set.
            if (((JunkItem) object).getPath() != null) {
                paths.add(((JunkItem) object).getPath());
            }
        }
        AppSettings.saveJunkWhitelist(paths, JunkFinderActivity.getContext(activity));
        activity.refreshList();
    }
}
