/*
 * Handles the stop button that bindAppDetails adds for filterMode 3. It fades the button and asks
 * AppCleanHelper to kill the app's process. On success it adds one to that package's count in the
 * stored stopped-apps map, and either outcome is reported in a long toast.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.HashMap;

final class StopAppListener implements View.OnClickListener
{
    final Context context;
    final AppInfo appEntry;

    StopAppListener(Context context, AppInfo appEntry)
    {
        this.context = context;
        this.appEntry = appEntry;
    }

    @Override
    public final void onClick(View view)
    {
        ViewAnimator.fadeAlpha(context, view, true);
        if (AppCleanHelper.killProcess(context, appEntry.getPackageName()))
        {
            Toast.makeText(context, context.getResources().getString(R.string.killed), Toast.LENGTH_LONG).show();
            // The map is loaded, changed and saved within one tap, so the counts persist from tap
            // to tap. A failed kill leaves the stored counts as they were.
            HashMap<String, Integer> listToCache = AppListStore.loadStoppedApps(context);
            AppListStore.incrementCount(listToCache, appEntry.getPackageName());
            AppListStore.saveStoppedApps(listToCache, context);
        }
        else
            Toast.makeText(context, context.getResources().getString(R.string.not_killed), Toast.LENGTH_LONG).show();
    }
}
