/*
 * Confirm handler for removing the selected apps with root. It calls AppActions.uninstallAsRoot
 * for each package name and counts those that report success. It then toasts either that count or
 * a failure message. The app list is refreshed in every case.
 */
package com.lorvono.master.antivirus.utils;

import android.content.DialogInterface;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppActions;
import com.lorvono.master.antivirus.actions.appmanager.AppInfo;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;

import java.util.ArrayList;
import java.util.List;

final class UninstallProceedListener implements DialogInterface.OnClickListener {

    final ArrayList<String> selectedForRemoval;
    final AppManagerActivity activity;
    final List<AppInfo> appList;

    UninstallProceedListener(ArrayList<String> selectedForRemoval, AppManagerActivity activity, List<AppInfo> appList) {
        this.selectedForRemoval = selectedForRemoval;
        this.activity = activity;
        this.appList = appList;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int deletionCount = 0;
        for (String packageName : selectedForRemoval) {
            // The uninstalls run one after another on the thread that handles the dialog click,
            // and a failed package does not stop the rest.
            if (AppActions.uninstallAsRoot(activity, packageName)) {
                deletionCount++;
            }
        }
        if (deletionCount != 0) {
            Toast.makeText(activity, activity.getString(R.string.deleted_apps) + ": " + deletionCount, Toast.LENGTH_LONG).show();
            // The whole selection is passed, not only the removed apps. Example: 3 selected and 2
            // removed give a toast count of 2 and all 3 names to scheduleRefresh.
            AppCleanHelper.scheduleRefresh(selectedForRemoval, activity, appList);
        } else {
            Toast.makeText(activity, activity.getString(R.string.could_not_delete), Toast.LENGTH_LONG).show();
        }
        activity.refreshAppList();
    }
}
