/*
 * Fills the activity's static icon cache with a scaled app icon for each installed package, keyed
 * by package name.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.pm.PackageInfo;

import com.lorvono.master.antivirus.utils.AppIconLoader;

import java.util.Iterator;

final class PackageInfoCacheTask implements Runnable {
    final JunkFinderActivity activity;
    PackageInfoCacheTask(JunkFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Iterates installedPackages, so that list must be loaded before this task runs.
        Iterator iterator = this.activity.installedPackages.iterator();
        while(iterator.hasNext()) {
            PackageInfo info = (PackageInfo)iterator.next();
            JunkFinderActivity.iconCache.put(info.packageName, AppIconLoader.loadScaledAppIcon(info, activity.getBaseContext(), activity.getPackageManager()));
        }
    }
}
