/*
 * Toggles the tapped app's package in a whitelist shared with the caller, changing that list in
 * place so other holders of the same list see the change. The icon switches to the opposite action
 * and the whole list is saved through AppSettings on every tap. Adding only when absent keeps the
 * list free of duplicates if it started without them.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.widget.ImageButton;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.util.ArrayList;

/**
 * Adds/removes an app from the user whitelist
 * when the user presses the item icon
 */
final class WhitelistToggleListener implements View.OnClickListener {
    final ArrayList whitelist;
    final ApplicationInfo appInfo;
    final ImageButton toggleButton;
    final Context context;

    WhitelistToggleListener(ArrayList whitelist, ApplicationInfo appInfo, ImageButton toggleButton, Context context) {
        this.whitelist = whitelist;
        this.appInfo = appInfo;
        this.toggleButton = toggleButton;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        if (whitelist.contains(appInfo.packageName)) {
            whitelist.remove(appInfo.packageName);
            toggleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_add));
            AppSettings.saveWhitelist(whitelist, context);
        } else {
            whitelist.add(appInfo.packageName);
            toggleButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_remove));
            AppSettings.saveWhitelist(whitelist, context);
        }
    }
}
