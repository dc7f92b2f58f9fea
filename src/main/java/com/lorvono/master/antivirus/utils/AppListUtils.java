/*
 * Helpers for the app manager and the junk finder. sortApps orders AppInfo lists with this
 * package's comparators, and filterApps selects apps by scan flag, running state, whitelist,
 * system flag or disabled state. The junk-size methods add up file lengths and format the total
 * with StorageUtils.formatFileSize. Sorting and filtering build new lists and leave the caller's
 * list unchanged, except where the input list itself is returned.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorvono.master.antivirus.actions.appmanager.AppInfo;
import com.lorvono.master.antivirus.actions.junkfinder.JunkGroup;
import com.lorvono.master.antivirus.actions.junkfinder.JunkItem;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AppListUtils {
    /**
     * Sort type 0 sorts ascending by label. Types 1 to 4 sort ascending by data size, install
     * time, cache size and dangerous-permission count, then reverse, so the largest or newest
     * comes first.
     */
    public static List<AppInfo> sortApps(List<AppInfo> srcList, int SORT_TYPE) {
        List<AppInfo> sortedItems = new ArrayList<AppInfo>();
        List<AppInfo> list = srcList;

        // Type -1 returns the caller's list itself, unsorted; any value outside -1 to 4 reaches
        // default and yields an empty list.
        if (SORT_TYPE == -1)
            return list;

        switch (SORT_TYPE) {
            case 0:
                for (AppInfo st : list) {
                    st.getLabel();
                    sortedItems.add(st);
                }

                Collections.sort(sortedItems, new AppNameComparator());
                list = sortedItems;
                break;

            case 1:
                for (AppInfo st : list) {
                    st.getLabel();
                    sortedItems.add(st);
                }

                Collections.sort(sortedItems, new AppSizeComparator());
                // Collections.sort is stable, so reversing afterwards also flips ties: two 10 MB
                // apps keep their input order in the sort and come out swapped.
                Collections.reverse(sortedItems);
                list = sortedItems;
                break;

            case 2:
                for (AppInfo st : list) {
                    st.getLabel();
                    sortedItems.add(st);
                }

                Collections.sort(sortedItems, new AppDateComparator());
                Collections.reverse(sortedItems);
                list = sortedItems;
                break;

            case 3:
                for (AppInfo st : list) {
                    st.getLabel();
                    sortedItems.add(st);
                }

                Collections.sort(sortedItems, new AppCacheSizeComparator());
                Collections.reverse(sortedItems);
                list = sortedItems;
                break;

            case 4:
                for (AppInfo st : list) {
                    st.getLabel();
                    sortedItems.add(st);
                }

                Collections.sort(sortedItems, new AppPermissionCountComparator());
                Collections.reverse(sortedItems);
                list = sortedItems;
                break;

            default:
                list = sortedItems;
                break;
        }

        return list;
    }

    /**
     * Filter 1 keeps apps not marked to skip scanning, 2 the skipped ones, 3 apps whose package
     * name equals a running process name, 4 whitelisted packages, 5 system apps, 6 non-system apps
     * and 7 disabled apps.
     */
    public static List<AppInfo> filterApps(Context ctx, List<AppInfo> srcList, int FILTER_TYPE) {

        PackageInfo s = null;

        try {
            s = ctx.getPackageManager().getPackageInfo("com.android.systemui", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        switch (FILTER_TYPE) {
            case 1:
                List<AppInfo> ll = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (!inf.isSkipScan())
                        ll.add(inf);
                return ll;

            case 2:
                List<AppInfo> ll6 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (inf.isSkipScan())
                        ll6.add(inf);
                return ll6;

            case 3:
                // The match uses equals, so a process named package:service does not mark its app
                // as running.
                ArrayList<String> list = AppCleanHelper.getRunningProcessNames(ctx);

                ArrayList<String> runningProcesses = new ArrayList<String>();
                for (String cp : list) {
                    runningProcesses.add(cp);
                }

                List<AppInfo> ll4 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (runningProcesses.contains(inf.getPackageName()))
                        ll4.add(inf);
                return ll4;

            case 4:
                ArrayList<String> whitelist = AppSettings.loadWhitelist(ctx);

                List<AppInfo> ll5 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (whitelist.contains(inf.getPackageName()))
                        ll5.add(inf);
                return ll5;

            case 5:
                List<AppInfo> ll2 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (inf.isSystemApp())
                        ll2.add(inf);
                return ll2;

            case 6:
                List<AppInfo> ll3 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (!inf.isSystemApp())
                        ll3.add(inf);
                return ll3;

            case 7:
                List<AppInfo> ll8 = new ArrayList<AppInfo>();
                for (AppInfo inf : srcList)
                    if (AppCleanHelper.isAppDisabled(ctx, inf.getPackageName()))
                        ll8.add(inf);
                return ll8;

            default:
                break;
        }

        // Filter 0 and any unknown filter type return the input list instance unfiltered.
        return srcList;
    }

    /**
     * An app counts as system if it is in the system image or is an updated system app; either
     * flag alone is enough.
     */
    public static boolean isSystemApp(ApplicationInfo ai) {
        return ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) || ((ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0);
    }

    public static String getTotalJunkSize(ArrayList<JunkItem> list) {
        long size = 0;
        for (JunkItem junk : list) {
            // File.length gives 0 for a path that no longer exists, so such an item adds nothing;
            // files of 1024 and 2048 bytes give "3.00 KB".
            size += new File(junk.getPath()).length();
        }

        return StorageUtils.formatFileSize(size);
    }

    /**
     * The same sum runs across every item of every group; an empty list gives "0.00 B".
     */
    public static String getTotalGroupJunkSize(ArrayList<JunkGroup> list) {
        long size = 0;
        for (JunkGroup junk : list) {
            ArrayList<JunkItem> slst = junk.getItems();

            for (JunkItem sse : slst) {
                size += new File(sse.getPath()).length();
            }
        }

        return StorageUtils.formatFileSize(size);
    }
}
