/*
 * Orders AppInfo objects by their number of dangerous permission indexes, fewest first; sortApps
 * reverses the result so the apps with the most come first.
 */
package com.lorvono.master.antivirus.utils;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;

import java.util.Comparator;

final class AppPermissionCountComparator implements Comparator
{

    @Override
    public final int compare(Object arg0, Object arg1)
    {
        AppInfo first = (AppInfo) arg0;
        AppInfo second = (AppInfo) arg1;
        return ((Integer) first.getDangerousPermissionIndexes().size()).compareTo(second.getDangerousPermissionIndexes().size());
    }
}
