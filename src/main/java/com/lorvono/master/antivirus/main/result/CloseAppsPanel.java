/*
 * Builds the results panel for closed apps: it clears and hides earlier output, then places one
 * icon per app into a system or a user flow container. Each icon gets a listener that opens a
 * detail panel for that app, and the stop-all button gets a listener that works on both
 * containers. The whitelist is loaded once here and the same list object is handed to every icon
 * listener.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.AppListUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.views.FlowLayout;

import java.util.ArrayList;

public final class CloseAppsPanel {
    public static void showCloseAppsResult(Context context, RelativeLayout mainLayout, LinearLayout resultLayout, CleanResult result) {
        ViewAnimator.slideIn(context, mainLayout);
        resultLayout.setVisibility(View.VISIBLE);
        ArrayList<ApplicationInfo> list = result.closedApps;
        // Every view is looked up under mainLayout, so that layout must contain all of these ids,
        // or the casts and the calls after them fail.
        FlowLayout systemLayout = (FlowLayout) mainLayout.findViewById(R.id.flLaClosedSystemAppsLayoutContainer);
        FlowLayout userLayout = (FlowLayout) mainLayout.findViewById(R.id.flLaClosedUserAppsLayoutContainer);
        LinearLayout closeAppsLayout = (LinearLayout) mainLayout.findViewById(R.id.liLaResultCloseApps);
        TextView cacheText = (TextView) mainLayout.findViewById(R.id.tvResultCache);
        RelativeLayout otherAppLayout = (RelativeLayout) mainLayout.findViewById(R.id.reLaAdditionalAppInfoRam);
        LinearLayout stopRunningAppsButton = (LinearLayout) mainLayout.findViewById(R.id.btnStopAllApps);
        ImageButton closeButton = (ImageButton) mainLayout.findViewById(R.id.btnCloseAppInfosRam);
        // The detail panel and the closed-apps section are hidden, and both containers are emptied
        // first. A repeated call therefore rebuilds the icons and does not append a second set.
        otherAppLayout.setVisibility(View.GONE);
        closeAppsLayout.setVisibility(View.GONE);
        systemLayout.removeAllViews();
        userLayout.removeAllViews();
        // One LayoutParams object is shared by every icon. The 100 by 100 start values are
        // overwritten with size below, so all icons end up size by size pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(100, 100);
        // Converts density-independent units to pixels and truncates the result. For example, 34
        // dp at density 2.0 gives 68 px, and 3 dp gives 6 px of side padding with 3 px (padding /
        // 2) on top.
        int size = (int) (DensityUtils.dpToPx(context, 34));
        int padding = (int) (DensityUtils.dpToPx(context, 3));
        stopRunningAppsButton.setVisibility(View.VISIBLE);
        ArrayList<String> filterList = AppSettings.loadWhitelist(context);
        // Deduplicates result.closedApps in place before the loop, so an app listed twice gets
        // only one icon.
        AppRowBinder.removeDuplicates(list);

        for (ApplicationInfo info : list) {
            ImageView appIconView = new ImageView(context);
            // The icon is tagged with its process name, so later code holding only the view can
            // tell which app it shows.
            appIconView.setTag(info.processName);
            Drawable icon = info.loadIcon(context.getPackageManager());
            // loadIcon may give no drawable, in which case the bundled generic APK icon is used.
            // The listener still receives the original icon value, which may be null.
            if (icon != null) {
                appIconView.setImageDrawable(icon);
            } else {
                appIconView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_apk_dark));
            }

            appIconView.setLayoutParams(params);
            appIconView.getLayoutParams().height = size;
            appIconView.getLayoutParams().width = size;
            appIconView.setPadding(padding, padding / 2, padding, 0);
            appIconView.setOnClickListener(new RunningAppIconClickListener(context,otherAppLayout, info, icon, appIconView, filterList, mainLayout, stopRunningAppsButton));
            // System apps go into the system container and all others into the user container.
            if (AppListUtils.isSystemApp(info)) {
                systemLayout.addView(appIconView);
            } else {
                userLayout.addView(appIconView);
            }

            // The same kind of close listener is set again on every pass, and the last one set
            // stays. With an empty list the loop never runs and the close button gets no listener
            // from this method.
            closeButton.setOnClickListener(new CloseRamPanelListener(context, mainLayout, stopRunningAppsButton, otherAppLayout));
            appIconView.requestLayout();
        }

        // The stop-all listener is set once, after both containers are filled.
        stopRunningAppsButton.setOnClickListener(new StopAllAppsListener(context, systemLayout, userLayout, mainLayout, closeAppsLayout, cacheText));
    }
}
