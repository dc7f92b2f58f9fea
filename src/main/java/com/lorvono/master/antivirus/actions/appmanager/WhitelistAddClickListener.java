/*
 * In whitelist mode, fades and disables the header button, applies action 0 through AppActions to
 * the adapter's selected packages, the saved whitelist and the app list, then has the activity
 * refresh. All state is reached through the task's activity.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class WhitelistAddClickListener implements View.OnClickListener {

    final LoadAppsTask task;

    WhitelistAddClickListener(final LoadAppsTask task) {
        this.task = task;
    }

    @Override
    public final void onClick(final View v) {
        ViewAnimator.fadeAlpha(task.activity.getAppContext(), v, true);
        task.activity.deleteAllButton.setEnabled(false);
        AppActions.applyAction(task.activity.adapter.getSelectedPackages(), task.activity.getAppContext(), task.activity.savedPackages, task.activity.adapter.getApps(), 0);
        task.activity.refreshAppList();
    }
}
