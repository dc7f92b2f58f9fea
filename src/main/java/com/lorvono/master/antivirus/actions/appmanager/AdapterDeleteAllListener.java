/*
 * Handles a tap on the header's delete-all button. It fades the button and disables it so it
 * cannot fire twice, then hands the adapter's selected packages and app list to AppCleanHelper. It
 * uses uninstallSelected, which also receives the adapter, when disabling is enabled, and
 * removeApps otherwise.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.view.View;

import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class AdapterDeleteAllListener implements View.OnClickListener {

    final AppListAdapter adapter;

    AdapterDeleteAllListener(final AppListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(final View v) {
        ViewAnimator.fadeAlpha(adapter.activity, v, true);
        adapter.deleteAllButton.setEnabled(false);


        // The adapter is passed along only when disabling apps is supported
        if (DensityUtils.isDisableEnabled(adapter.activity)) {

            AppCleanHelper.uninstallSelected(adapter.selectedPackages, adapter.activity, adapter.apps, adapter);

        } else {
            AppCleanHelper.removeApps(adapter.selectedPackages, adapter.activity, adapter.apps);
        }
    }
}
