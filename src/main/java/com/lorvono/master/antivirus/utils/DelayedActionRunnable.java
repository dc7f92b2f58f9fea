/*
 * Runs a RefreshRunnable for one package and its AppInfo, so the check for a single removed app
 * can be posted to run later.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;

import java.util.ArrayList;
import java.util.Collections;

final class DelayedActionRunnable implements Runnable {

    final Context context;
    final String packageName;
    final AppInfo appInfo;

    DelayedActionRunnable(Context context, String packageName, AppInfo appInfo) {
        this.context = context;
        this.packageName = packageName;
        this.appInfo = appInfo;
    }

    @Override
    public final void run() {
        // The name goes into a mutable ArrayList because RefreshRunnable takes that type. The
        // AppInfo list stays a fixed one-item list.
        new RefreshRunnable(context, new ArrayList<String>(Collections.singletonList(packageName)), Collections.singletonList(appInfo)).run();
    }
}
