/*
 * Handles a tap on the stop button for one app: it asks AppCleanHelper to kill the package, checks
 * the result, and either reports failure or schedules the success sequence. Success runs three
 * tasks posted on one Handler: ShowKillCountTask at 200 ms, HideKillOverlayTask at 500 ms and
 * KillAppStatsTask at 1200 ms, all reading this listener's fields.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

final class KillAppClickListener implements View.OnClickListener {
    final Context context;
    final ApplicationInfo appInfo;
    /**
     * Kill count captured at construction; the count shown after a kill is this plus one, so 2
     * shows as "3x".
     */
    final int killCounter;
    final TextView killCountText;
    final RelativeLayout infoLayout;
    final ImageView appIcon;

    KillAppClickListener(Context context, ApplicationInfo appInfo, int currentKills, TextView counter, RelativeLayout infoLayout, ImageView appIcon) {
        this.context = context;
        this.appInfo = appInfo;
        this.killCounter = currentKills;
        this.killCountText = counter;
        this.infoLayout = infoLayout;
        this.appIcon = appIcon;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        StorageUtils.getAvailableMemory(context);
        boolean killed = AppCleanHelper.killProcess(context, appInfo.packageName);
        ArrayList<String> remainingProcesses = AppCleanHelper.getRunningProcessNames(context);
        // A kill counts as failed if killProcess returned false, the package still appears among
        // the running process names, or it is this app's own package; then the title icon rotates,
        // a long toast shows, and no counters change.
        if (!killed
                || (AppCleanHelper.containsPackage(appInfo.packageName, remainingProcesses)
                || appInfo.packageName.equals("com.lorvono.master.antivirus"))) {
            ViewAnimator.rotate(context, ((RelativeLayout) infoLayout.getParent())
                    .findViewById(R.id.ivRamTitleAppIcon));
            Toast.makeText(context, context.getString(R.string.not_killed), Toast.LENGTH_LONG).show();
            return;
        }

        Handler handler = new Handler();
        Runnable showKillCountTask = new ShowKillCountTask(this, killCounter + 1);
        Runnable hideKillOverlayTask = new HideKillOverlayTask(this);
        Runnable statsTask = new KillAppStatsTask(this);
        handler.postDelayed(showKillCountTask, 200);
        handler.postDelayed(hideKillOverlayTask, 500);
        handler.postDelayed(statsTask, 1200);
    }
}
