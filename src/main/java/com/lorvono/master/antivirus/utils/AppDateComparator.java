/*
 * Orders AppInfo objects by install time, oldest first; AppListUtils.sortApps reverses the sorted
 * list so the newest installs come first.
 */
package com.lorvono.master.antivirus.utils;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;

import java.util.Comparator;

final class AppDateComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        AppInfo first = (AppInfo) arg0;
        AppInfo second = (AppInfo) arg1;
        return Long.valueOf(first.getInstallTime()).compareTo(Long.valueOf(second.getInstallTime()));
    }
}
