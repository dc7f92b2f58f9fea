/*
 * Handles a tap on one closed-app icon by filling the shared info panel for that app, opening it
 * after a short delay and arming the dim background to close it again. DelayedOpenTask and
 * DismissClickListener read context, rootLayout and infoLayout back from it, so those fields are
 * package-visible.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

/** Opens the info panel for an app's icon in the cleaned-apps panel. */
final class AppIconClickListener implements View.OnClickListener {
    final Context context;
    final ImageView icon;
    final RelativeLayout infoLayout;
    final ApplicationInfo appInfo;
    final ArrayList whitelist;
    final RelativeLayout rootLayout;

    AppIconClickListener(Context context, ImageView icon, RelativeLayout infoLayout,
                         ApplicationInfo appInfo, ArrayList whitelist, RelativeLayout rootLayout) {
        this.context = context;
        this.icon = icon;
        this.infoLayout = infoLayout;
        this.appInfo = appInfo;
        this.whitelist = whitelist;
        this.rootLayout = rootLayout;
    }

    @Override
    public void onClick(View v) {
        // Display app info panel from the icon panel.
        ViewAnimator.fadeInFadeOutOnce(context, icon);
        // Mode 0 selects the icon-panel layout in AppRowBinder, which never uses the image view,
        // so null is passed.
        AppRowBinder.bindAppRow(context, infoLayout, appInfo, icon.getDrawable(), 0, null, whitelist);
        new Handler().postDelayed(new DelayedOpenTask(this), 100);
        // This listener is set again on every icon tap because DismissClickListener clears it when
        // it runs.
        rootLayout.findViewById(R.id.vBlack).setOnClickListener(new DismissClickListener(this));
    }
}
