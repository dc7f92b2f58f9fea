/*
 * Loads the stored deleted-apps list through AppListStore and appends each given package the
 * package manager no longer knows. It then saves the list back together with the app list.
 * Packages that are still installed are not added.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;
import com.lorvono.master.antivirus.storage.AppListStore;

import java.util.ArrayList;
import java.util.List;

// records the selected packages that are gone by now in delapps.s
final class RefreshRunnable implements Runnable {

    final Context context;
    final ArrayList<String> packages;
    final List<AppInfo> apps;

    RefreshRunnable(Context context, ArrayList<String> packages, List<AppInfo> apps) {
        this.context = context;
        this.packages = packages;
        this.apps = apps;
    }

    @Override
    public final void run() {
        ArrayList<String> deletedApps = AppListStore.loadDeletedApps(context);
        for (String packageName : packages) {
            try {
                // getApplicationInfo throws NameNotFoundException for a package that is not
                // installed. That exception, not a return value, is how a removal is detected.
                context.getPackageManager().getApplicationInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                deletedApps.add(packageName);
            }
        }
        AppListStore.saveDeletedApps(deletedApps, context, apps);
    }
}
