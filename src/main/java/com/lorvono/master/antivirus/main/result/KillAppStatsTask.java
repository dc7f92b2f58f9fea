/*
 * Last step after a successful kill: fades the app icon out to GONE, adds one to the saved total
 * of closed apps, dispatches "update", which MemoryInfoPanel.onEvent treats as a one-off refresh,
 * and increments this package's entry in the stored per-app stop counts.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.callbacks.CallbackRegistry;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.HashMap;

final class KillAppStatsTask implements Runnable {
    final KillAppClickListener owner;

    KillAppStatsTask(KillAppClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeWithEndVisibility(owner.context, owner.appIcon, false, View.GONE);
        UsageStats stats = new UsageStats(owner.context);
        stats.setTotalAppsClosed(stats.getTotalAppsClosed() + 1L);
        stats.saveStats(true);
        CallbackRegistry.dispatch("update");
        HashMap<String, Integer> killedApps = AppListStore.loadStoppedApps(owner.context);
        AppListStore.incrementCount(killedApps, owner.appInfo.packageName);
        AppListStore.saveStoppedApps(killedApps, owner.context);
    }
}
