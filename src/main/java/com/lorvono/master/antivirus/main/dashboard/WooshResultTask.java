/*
 * Finishes a one-tap cleanup three seconds after the touch. It cleans using the process list
 * captured at touch time, refreshes the memory figures, shows the result panel with the closed
 * apps, and updates the last-action text. When the stored rating-dialog state is 2, it shows a
 * rating dialog and moves the state to 1 so later runs skip it. It ends by dispatching "update" to
 * registered callbacks.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.view.View;
import android.view.Window;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.callbacks.CallbackRegistry;
import com.lorvono.master.antivirus.dialogs.LikeDialog;
import com.lorvono.master.antivirus.main.result.CleanResult;
import com.lorvono.master.antivirus.main.result.ResultPanels;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;

import java.util.ArrayList;

final class WooshResultTask implements Runnable {
    final WooshTouchListener touchListener;
    final ArrayList apps;

    WooshResultTask(WooshTouchListener touchListener, ArrayList apps) {
        this.touchListener = touchListener;
        this.apps = apps;
    }

    @Override
    public final void run() {
        // The whitelist choice is read at this point, from the settings the controller loaded at
        // construction.
        CleanResult result = AppCleanHelper.cleanAndMeasure(touchListener.dashboard.context, touchListener.dashboard.settings.isUseWhitelistChecked(), this.apps);
        // Memory is refreshed after cleaning and before the panel is filled, so the ring and
        // background already show the new level.
        touchListener.dashboard.updateMemoryInfo();
        // The killed package names are turned into application infos for panel 0's list of closed
        // apps.
        result.closedApps = DensityUtils.getApplicationInfos(touchListener.dashboard.context, result.killedPackages);
        ResultPanels.updatePanel(touchListener.dashboard.context, touchListener.dashboard.resultScreen, 0, result);
        // updateLastAction rebuilds UsageStats from storage, so it rereads whatever is stored at
        // this point.
        touchListener.dashboard.updateLastAction();
        if (touchListener.dashboard.usageStats.getLikeDialogState() == 2) {
            DashboardController.resultDialog = new LikeDialog(touchListener.dashboard.context);
            DashboardController.resultDialog.show();
            DashboardController.resultDialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, AppUtils.getLauncherIcon(AppUtils.getPackageCategory(touchListener.dashboard.context)));
            DashboardController.resultDialog.findViewById(R.id.tvRecommendNow).setVisibility(View.VISIBLE);
            // The new state is saved immediately, so state 1 persists beyond this controller.
            touchListener.dashboard.usageStats.setLikeDialogState(1);
            touchListener.dashboard.usageStats.saveStats(false);
        }
        CallbackRegistry.dispatch("update");
    }
}
