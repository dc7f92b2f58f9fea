/*
 * Stop-all button handler: it tries to kill every process listed in the system and user flow
 * layouts except whitelisted ones, fades the button out to INVISIBLE, and dispatches "update",
 * which MemoryInfoPanel.onEvent handles as a refresh. The whitelist is read fresh from AppSettings
 * on each click, so changes saved by WhitelistToggleListener take effect here.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.callbacks.CallbackRegistry;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.views.FlowLayout;

import java.util.ArrayList;

final class StopAllAppsListener implements View.OnClickListener {
    final Context context;
    final FlowLayout systemFlow;
    final FlowLayout userFlow;
    final RelativeLayout container;
    final LinearLayout listLayout;
    final TextView statusText;

    StopAllAppsListener(Context context, FlowLayout systemFlow, FlowLayout userFlow, RelativeLayout container, LinearLayout listLayout, TextView statusText) {
        this.context = context;
        this.systemFlow = systemFlow;
        this.userFlow = userFlow;
        this.container = container;
        this.listLayout = listLayout;
        this.statusText = statusText;
    }

    @Override
    public final void onClick(View v) {
        ArrayList<String> whitelist = AppSettings.loadWhitelist(context);
        StorageUtils.getAvailableMemoryPercent(context);
        stopUnlistedApps(systemFlow, whitelist);
        stopUnlistedApps(userFlow, whitelist);
        ViewAnimator.fadeWithEndVisibility(context, v, false, View.INVISIBLE);
        ViewAnimator.fadeVisible(context, v, false);
        CallbackRegistry.dispatch("update");
    }

    /**
     * Each child's tag must be the String process name; whitelisted names are counted and skipped,
     * others get a kill attempt whose result is not checked. Five children with two whitelisted
     * means three kill attempts and a return value of 2.
     */
    private int stopUnlistedApps(FlowLayout flowLayout, ArrayList<String> whitelist) {
        int whitelisted = 0;
        for (int i = 0; i < flowLayout.getChildCount(); i++) {
            String processName = (String) flowLayout.getChildAt(i).getTag();
            if (whitelist.contains(processName)) {
                ++whitelisted;
            } else {
                AppCleanHelper.killProcess(context, processName);
            }
        }
        return whitelisted;
    }
}
