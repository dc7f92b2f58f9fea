/*
 * Fills an app-detail layout for one application and wires its buttons, in one of two layouts
 * chosen by mode. It also trims repeated entries from the closed-app list before icons are built.
 * Both layouts show the stop count read from AppListStore, which is the same map that ResultPanels
 * increments and saves for each closed app.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppListStore;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppRowBinder {

    public static void bindAppRow(Context context, RelativeLayout layout, ApplicationInfo info,
            Drawable iconImg, int mode, ImageView imageView, ArrayList<String> whitelist) {
        // The counts are loaded on every call, so a panel opened after ResultPanels saves its
        // counts shows the incremented value.
        HashMap<String, Integer> storedCount = AppListStore.loadStoppedApps(context);
        // Mode 0 fills the icon-panel layout. Any other value fills the background-process layout,
        // and only that branch uses imageView.
        if (mode == 0) {
            TextView tvAddToWl = (TextView) layout.findViewById(R.id.tvAddToWhitelist);
            Drawable circledPlus = context.getResources().getDrawable(R.drawable.ic_whitelist_add);
            // The left padding is a fixed 20 px and is not scaled for density.
            tvAddToWl.setPadding(20, 0, 0, 0);
            tvAddToWl.setCompoundDrawablesWithIntrinsicBounds(circledPlus, null, null, null);
            tvAddToWl.setText(context.getString(R.string.add_to_whitelist));
            ((ImageView) layout.findViewById(R.id.ivTitleAppIcon)).setImageDrawable(iconImg);
            ((TextView) layout.findViewById(R.id.tvAppName)).setText(context.getPackageManager().getApplicationLabel(info));
            ((TextView) layout.findViewById(R.id.tvPackageName)).setText(
                    info.packageName + " (" + AppListStore.getCount(storedCount, info.packageName) + "x )");
            layout.findViewById(R.id.tvAddToWhitelist).setOnClickListener(
                    new WhitelistClickListener(whitelist, info, context));
        } else {
            // Background-process (RAM) panel.
            ImageButton addToWlButton = (ImageButton) layout.findViewById(R.id.btnAddToWhitelist);
            TextView appWasClosedCount = (TextView) layout.findViewById(R.id.tvAppWasClosedCount);
            ((ImageView) layout.findViewById(R.id.ivRamTitleAppIcon)).setImageDrawable(iconImg);
            ((TextView) layout.findViewById(R.id.tvAppNameRam)).setText(context.getPackageManager().getApplicationLabel(info));
            ((TextView) layout.findViewById(R.id.tvPackageNameRam)).setText(info.packageName);
            // The count is read once here and passed to KillAppClickListener together with its
            // label; for example, a count of 3 gives "3x".
            int appStoppedCount = AppListStore.getCount(storedCount, info.packageName);
            appWasClosedCount.setText(appStoppedCount + "x");
            // The button icon shows current whitelist membership: the remove icon if the package
            // is already listed, the add icon otherwise.
            if (whitelist.contains(info.packageName)) {
                addToWlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_remove));
            } else {
                addToWlButton.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_whitelist_add));
            }
            layout.findViewById(R.id.btnRamStartApp).setOnClickListener(new LaunchAppClickListener(context, info));
            layout.findViewById(R.id.btnRamMoreInfos).setOnClickListener(new AppActionClickListener(context, info));
            layout.findViewById(R.id.btnRamStopApp).setOnClickListener(
                    new KillAppClickListener(context, info, appStoppedCount, appWasClosedCount, layout, imageView));
            addToWlButton.setOnClickListener(new WhitelistToggleListener(whitelist, info, addToWlButton, context));
        }
    }

    /** Removes repeated package entries in place, keeping the first occurrence. */
    public static void removeDuplicates(ArrayList<ApplicationInfo> pkgs) {
        // Remove double entries; they should not appear at all in the icon panel.
        ArrayList<ApplicationInfo> pkgsWithoutDuplicates = new ArrayList<ApplicationInfo>();
        // Membership is judged by ApplicationInfo.equals, and each first occurrence keeps its
        // place, so [a, b, a] becomes [a, b]. Each check scans the kept list, so the work grows
        // with the square of the list size.
        for (ApplicationInfo s: pkgs) {
            if (!pkgsWithoutDuplicates.contains(s)) {
                pkgsWithoutDuplicates.add(s);
            }
        }
        // The caller's list object is cleared and refilled rather than replaced, so any holder of
        // it, such as CleanResult.closedApps, sees the trimmed contents.
        pkgs.clear();
        pkgs.addAll(pkgsWithoutDuplicates);
    }
}
