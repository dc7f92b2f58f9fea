/*
 * Opens the critical-permissions dialog when tapped. It passes the app's icon and label as they
 * are at tap time, together with the popup text that bindAppDetails built once when binding.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.view.View;

final class CriticalPermissionsListener implements View.OnClickListener
{
    final Context context;
    final AppInfo appEntry;
    final String criticalText;

    CriticalPermissionsListener(Context context, AppInfo appEntry, String criticalText)
    {
        this.context = context;
        this.appEntry = appEntry;
        this.criticalText = criticalText;
    }
    @Override
    public final void onClick(View view)
    {
        AppInfoBinder.showCriticalPermissionsDialog(context, appEntry.getIcon(), appEntry.getLabel(), criticalText);
    }
}
