/*
 * Handles a tap on one app icon in the results panel. It fills the shared detail panel with this
 * app's data, pulses the icon, and after 300 ms runs IconOverlayTask to animate the panel in. The
 * package-visible fields are read by IconOverlayTask and OverlayClickListener, so all three
 * classes work on the same views.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

final class RunningAppIconClickListener implements View.OnClickListener {

    final Context context;
    final RelativeLayout layout;
    final ApplicationInfo info;
    final Drawable icon;
    final ImageView iconView;
    /**
     * This is the same whitelist list object that CloseAppsPanel loaded, not a copy, so changes
     * made through the detail row are seen by every icon.
     */
    final ArrayList packageList;
    final RelativeLayout rootLayout;
    final LinearLayout stopAllButton;

    RunningAppIconClickListener(Context ctx, RelativeLayout layout, ApplicationInfo info, Drawable appIcon, ImageView iconView, ArrayList packageList, RelativeLayout mainLayout, LinearLayout stopButton) {
        this.context = ctx;
        this.layout = layout;
        this.info = info;
        this.icon = appIcon;
        this.iconView = iconView;
        this.packageList = packageList;
        this.rootLayout = mainLayout;
        this.stopAllButton = stopButton;
    }

    @Override
    public final void onClick(View p) {
        // Rebinds the detail panel on every tap, so tapping another icon replaces what the panel
        // showed before.
        AppRowBinder.bindAppRow(context, layout, info, icon, 1, iconView, packageList);
        ViewAnimator.fadeInFadeOutOnce(context, iconView);
        // The Handler is created on the thread that handles the click, which is the UI thread, so
        // the delayed task runs there after the icon pulse has started.
        new Handler().postDelayed(new IconOverlayTask(this), 300L);
    }
}
