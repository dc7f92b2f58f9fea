/*
 * Drives the result screen. updatePanel decides whether to show a panel now or after sliding the
 * current one out, and showResult hides every panel and then fills the one for the requested mode.
 * Mode 0 lists closed apps as icons and updates their stored stop counts, and mode 1 draws storage
 * charts through ChartAnimTask and BarAnimTask. Mode 2 reuses the one-touch panel with the
 * achievement icon, mode 3 binds battery info and mode 4 hands off to CloseAppsPanel. The static
 * lastMode links successive updatePanel calls, so their order matters.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.AppListUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.views.FlowLayout;
import com.lorvono.master.antivirus.views.RoundInfoView;

import java.util.ArrayList;
import java.util.HashMap;

public final class ResultPanels {

    // Starts at a value that matches none of the panels (0 to 4).
    public static int lastMode = 5;

    /** Animate out the result view if it is visible and then update its panel. */
    public static void updatePanel(Context context, RelativeLayout layout, int mode, CleanResult data) {
        LinearLayout oneTouchPanel = (LinearLayout) layout.findViewById(R.id.liLaResultInfoOneTouch);
        // Both lookups use the same view ID, so oneTouchPanel and oneTouchCopy are one view and
        // mode 2 reveals the same panel as mode 0.
        LinearLayout oneTouchCopy = (LinearLayout) layout.findViewById(R.id.liLaResultInfoOneTouch);
        LinearLayout spacePanel = (LinearLayout) layout.findViewById(R.id.liLaResultSpace);
        LinearLayout batteryPanel = (LinearLayout) layout.findViewById(R.id.liLaResultBattery);
        LinearLayout ramPanel = (LinearLayout) layout.findViewById(R.id.lilaResultRam);
        MainActivity.backPressStage = 1;
        // A visible panel is slid out first; an invisible panel, or one tagged "slidein", is
        // filled at once.
        if (layout.getVisibility() == View.VISIBLE && layout.getTag() != "slidein") {
            // Slide the visible panel out first, then swap its data.
            ViewAnimator.slideOut(context, layout);
            // After the slide-out, the panel is shown again only for a different mode, so
            // repeating the last mode just hides it. For example, lastMode 1 with mode 1 slides
            // out and stops, while mode 3 slides out and shows battery info 500 ms later.
            if (mode != lastMode) {
                new Handler().postDelayed(new PanelUpdateTask(context, layout, mode, data, oneTouchPanel, oneTouchCopy, spacePanel, batteryPanel, ramPanel), 500);
            }
        } else {
            showResult(context, layout, mode, data, oneTouchPanel, oneTouchCopy, spacePanel, batteryPanel, ramPanel);
        }
        // lastMode is recorded on every call, even when nothing is shown again, so the next call
        // compares against this mode.
        lastMode = mode;
    }

    /**
     * Package-visible so that PanelUpdateTask can call it after the delay. Every panel and overlay
     * is reset before one mode branch fills its panel.
     */
    static void showResult(final Context context, final RelativeLayout layout, int mode,
            final CleanResult data, LinearLayout oneTouchPanel, LinearLayout oneTouchCopy,
            LinearLayout spacePanel, LinearLayout batteryPanel, LinearLayout ramPanel) {
        // Hide every panel, then reveal only the one the caller asked for.
        oneTouchPanel.setVisibility(View.GONE);
        spacePanel.setVisibility(View.GONE);
        oneTouchCopy.setVisibility(View.GONE);
        batteryPanel.setVisibility(View.GONE);
        ramPanel.setVisibility(View.GONE);
        layout.findViewById(R.id.vBlack).setVisibility(View.GONE);
        layout.findViewById(R.id.vBlackRam).setVisibility(View.GONE);
        layout.findViewById(R.id.reLaAdditionalAppInfo).setVisibility(View.GONE);
        layout.findViewById(R.id.reLaAdditionalAppInfoRam).setVisibility(View.GONE);
        // The tags of the dim views and both info layouts are reset to "1.0" as they are hidden,
        // so every mode starts from the same tagged state.
        layout.findViewById(R.id.vBlackRam).setTag("1.0");
        layout.findViewById(R.id.vBlack).setTag("1.0");
        layout.findViewById(R.id.reLaAdditionalAppInfo).setTag("1.0");
        layout.findViewById(R.id.reLaAdditionalAppInfoRam).setTag("1.0");
        LinearLayout allDonePanel = (LinearLayout) layout.findViewById(R.id.liLaAllDone);
        // A missing all-done view is tolerated here.
        if (allDonePanel != null) {
            allDonePanel.setVisibility(View.GONE);
        }
        TextView titleView = (TextView) layout.findViewById(R.id.tvTitle);
        // Only the title's compound drawables are cleared. Its text is set per mode, and mode 2
        // sets none, so in that mode it keeps its previous text.
        titleView.setCompoundDrawables(null, null, null, null);
        ImageView achivementIcon = (ImageView) layout.findViewById(R.id.ivTitleAchievement);
        achivementIcon.setVisibility(View.GONE);
        if (mode == 0) { // One-touch cleaning.
            titleView.setText(context.getString(R.string.one_click_speed_up));
            TextView closedAppsCountText = (TextView) layout.findViewById(R.id.tvClosedAppsCount);
            TextView closedAppsCountTitle = (TextView) layout.findViewById(R.id.tvClosedAppsCountText);
            TextView historyIsClearedText = (TextView) layout.findViewById(R.id.tvHistoryIsCleared);
            TextView freedCacheText = (TextView) layout.findViewById(R.id.tvFreedCache);
            TextView freedCacheTitle = (TextView) layout.findViewById(R.id.tvFreedCacheText);
            LinearLayout horizontalScrollviews = (LinearLayout) layout.findViewById(R.id.liLaHoriScrollviews);
            ImageButton arrowButton = (ImageButton) layout.findViewById(R.id.btnShareOneTouch);
            TextView newRamMemory = (TextView) layout.findViewById(R.id.tvNewFreeMemory);
            newRamMemory.setText(data.closedMemoryText);
            // is there really cache?
            if (data.freedCacheText.charAt(0) != '0') {
                // Any text not starting with '0' counts as freed cache: "12 MB" shows both labels,
                // while the default "0 B" hides them.
                freedCacheTitle.setVisibility(View.VISIBLE);
                freedCacheText.setVisibility(View.VISIBLE);
                freedCacheText.setText(data.freedCacheText);
            } else {
                freedCacheTitle.setVisibility(View.GONE);
                freedCacheText.setVisibility(View.GONE);
            }
            historyIsClearedText.setVisibility(View.GONE);
            // The slide-in starts before the panel is made visible and before its contents are
            // filled below.
            ViewAnimator.slideIn(context, layout);
            oneTouchPanel.setVisibility(View.VISIBLE);
            // show or hide the arrow button to open the dialog
            if (data.closedApps.size() <= 0) {
                arrowButton.setVisibility(View.GONE);
            } else {
                arrowButton.setVisibility(View.VISIBLE);
            }
            // The all-done view is shown only when all three checks find nothing. If only
            // hasExtraInfo is set, the else branch runs with no icons and a count of 0.
            if (data.closedApps.size() == 0 && data.freedCacheText.charAt(0) == '0' && !data.hasExtraInfo) {
                // Nothing was stopped and no cache was freed.
                AllDoneToggle.setAllDoneVisible(layout, true);
                horizontalScrollviews.setVisibility(View.GONE);
                closedAppsCountTitle.setVisibility(View.GONE);
                closedAppsCountText.setVisibility(View.GONE);
            } else {
                // Apps were closed, or some cache was cleaned.
                AllDoneToggle.setAllDoneVisible(layout, false);
                horizontalScrollviews.setVisibility(View.VISIBLE);
                // pkgs is the same list object as data.closedApps, so removing duplicates below
                // changes the result data too.
                ArrayList<ApplicationInfo> pkgs = data.closedApps;
                HashMap<String, Integer> storedCount = AppListStore.loadStoppedApps(context);
                final FlowLayout horiLaSystemApps = (FlowLayout) layout.findViewById(R.id.flLaClosedSystemAppsIcons);
                final FlowLayout horiLaUserApps = (FlowLayout) layout.findViewById(R.id.flLaClosedUserAppsIcons);
                horiLaSystemApps.removeAllViews();
                horiLaUserApps.removeAllViews();
                // Every icon shares this one LayoutParams object, and its height and width are
                // overwritten below, so 100 x 100 only sets the initial size. The margins are in
                // pixels.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                layoutParams.setMargins(8, 5, 8, 10);
                final RelativeLayout additionalInfoReLa = (RelativeLayout) layout.findViewById(R.id.reLaAdditionalAppInfo);
                ImageButton close = (ImageButton) layout.findViewById(R.id.btnCloseAppInfos);
                int imgHeight = (int) DensityUtils.dpToPx(context, 34);
                // Counts only the icons actually added, and that count becomes the number of
                // closed apps shown.
                int i = 0;
                ArrayList<String> whitelist = AppSettings.loadWhitelist(context);
                int imgPadding = (int) DensityUtils.dpToPx(context, 3);
                AppRowBinder.removeDuplicates(pkgs);
                for (final ApplicationInfo packageRaw : pkgs) {
                    // The stop count rises for every listed package, including one whose icon is
                    // null and so never appears.
                    AppListStore.incrementCount(storedCount, packageRaw.packageName);
                    ImageView imageView = new ImageView(context);
                    Drawable img = packageRaw.loadIcon(context.getPackageManager());
                    if (img != null) {
                        imageView.setImageDrawable(img);
                        imageView.setLayoutParams(layoutParams);
                        // Because the params object is shared, this sets the same height and width
                        // for all icons.
                        imageView.getLayoutParams().height = imgHeight;
                        imageView.getLayoutParams().width = imgHeight;
                        // The top padding is half the side padding, using integer division: 7 px
                        // gives 3.
                        imageView.setPadding(imgPadding, imgPadding / 2, imgPadding, 0);
                        imageView.setOnClickListener(new AppIconClickListener(context, imageView, 
                                additionalInfoReLa, packageRaw, whitelist, layout));
                        // AppListUtils.isSystemApp sorts each icon into the system or user flow,
                        // and below each flow and its label are hidden if the flow stays empty.
                        if (AppListUtils.isSystemApp(packageRaw)) {
                            horiLaSystemApps.addView(imageView);
                        } else {
                            horiLaUserApps.addView(imageView);
                        }
                        imageView.requestLayout();
                        i++;
                        // This listener is set again for every added icon with the same arguments.
                        // If no icon is added, the close button keeps whatever listener it had.
                        close.setOnClickListener(new CloseClickListener(context, layout, additionalInfoReLa));
                    }
                }
                // The counts are saved once after the loop, so AppRowBinder shows the updated
                // count when an icon is tapped later. Example: [a, b, a] where b has no icon
                // leaves [a, b], adds 1 to each count and shows 1.
                AppListStore.saveStoppedApps(storedCount, context);
                layout.findViewById(R.id.tvClosedAppsCountText).setVisibility(View.VISIBLE);
                layout.findViewById(R.id.tvClosedAppsCount).setVisibility(View.VISIBLE);
                TextView numbClosedApps = (TextView) layout.findViewById(R.id.tvClosedAppsCount);
                numbClosedApps.setText("" + i);
                if (horiLaUserApps.getChildCount() == 0) {
                    horiLaUserApps.setVisibility(View.GONE);
                    layout.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.GONE);
                } else {
                    horiLaUserApps.setVisibility(View.VISIBLE);
                    layout.findViewById(R.id.tvClosedUserAppsLabel).setVisibility(View.VISIBLE);
                }
                if (horiLaSystemApps.getChildCount() == 0) {
                    layout.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.GONE);
                    horiLaSystemApps.setVisibility(View.GONE);
                } else {
                    layout.findViewById(R.id.tvClosedSystemAppsLabel).setVisibility(View.VISIBLE);
                    horiLaSystemApps.setVisibility(View.VISIBLE);
                }
            }
            // Attached even when the arrow is hidden.
            arrowButton.setOnClickListener(new ResultDialogClickListener(context, data));
        } else if (mode == 1) { // Free space.
            RoundInfoView infoViewInternal = (RoundInfoView) layout.findViewById(R.id.infoViewInternal);
            RoundInfoView infoViewExternal = (RoundInfoView) layout.findViewById(R.id.infoViewExternal);
            TextView externalSpaceText = (TextView) layout.findViewById(R.id.tvExternal);
            TextView internalSpaceText = (TextView) layout.findViewById(R.id.tvInternal);
            TextView externalSpaceSize = (TextView) layout.findViewById(R.id.tvResultSpaceTotalExternal);
            TextView externalSpaceFree = (TextView) layout.findViewById(R.id.tvResultSpaceFreeExternal);
            TextView internalSpaceSize = (TextView) layout.findViewById(R.id.tvResultSpaceTotalInternal);
            TextView internalFreeSize = (TextView) layout.findViewById(R.id.tvResultSpaceFreeInternal);
            LinearLayout externalSpaceLayout = (LinearLayout) layout.findViewById(R.id.liLaExternal);
            LinearLayout internalSpaceLayout = (LinearLayout) layout.findViewById(R.id.liLaInternalSpacePanel);
            View totalSpace = layout.findViewById(R.id.vTotalUsedSpace);
            View totalUsedSpaceBackground = layout.findViewById(R.id.vTotalUsedSpaceBackground);
            // The division happens in long arithmetic before conversion, so sizes are whole
            // megabytes: 1,572,864 bytes gives 1, not 1.5.
            double internalFreeSpace = data.internalFreeBytes / 1024 / 1024;
            double internalTotalSpace = data.internalTotalBytes / 1024 / 1024;
            double externalFreeSpace = data.externalFreeBytes / 1024 / 1024;
            double externalTotalSpace = data.externalTotalBytes / 1024 / 1024;
            // The total-free label uses exact byte counts, unlike the megabyte values used for the
            // charts and the bar.
            String internalAndExternalFreeSpaceString = StorageUtils.formatFileSize(data.internalFreeBytes + data.externalFreeBytes);
            double totalSpaceD = externalTotalSpace + internalTotalSpace;
            double totalFreeSpace = externalFreeSpace + internalFreeSpace;
            totalSpace.setVisibility(View.INVISIBLE);
            TextView totalFreeSpaceText = (TextView) layout.findViewById(R.id.tvTotalFree);
            totalFreeSpaceText.setVisibility(View.GONE);
            // These labels are set fresh on each call, so the percentage that ChartAnimTask
            // appends does not build up across calls.
            internalSpaceSize.setText(StorageUtils.formatFileSize(data.internalTotalBytes));
            internalFreeSize.setText(StorageUtils.formatFileSize(data.internalFreeBytes) + " " + context.getString(R.string.is_free));
            externalSpaceSize.setText(StorageUtils.formatFileSize(data.externalTotalBytes));
            externalSpaceFree.setText(StorageUtils.formatFileSize(data.externalFreeBytes) + " " + context.getString(R.string.is_free));
            // Both formulas reduce to free ÷ total × 100: 8,000 free of 32,000 gives 25.0. A zero
            // total yields NaN or infinity, and ChartAnimTask then hides that area instead of
            // using the value.
            double internalPercent = (10 * (internalFreeSpace * 10 / internalTotalSpace));
            totalFreeSpaceText.setText(context.getString(R.string.total_free) + ": " + internalAndExternalFreeSpaceString);
            TranslateAnimation totalSpaceAnim = ViewAnimator.slideOutOfView(totalUsedSpaceBackground, totalSpace);
            double externalPercent = 10 * externalFreeSpace / externalTotalSpace * 10;
            // When either total is 0, only one area is charted and the row uses a weight sum of
            // 0.8.
            if (internalTotalSpace == 0 || externalTotalSpace == 0) {
                ((LinearLayout) layout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum((float) 0.8);
            } else {
                ((LinearLayout) layout.findViewById(R.id.liLaInternalAndExternal)).setWeightSum(1);
            }
            // Explicitly make them visible.
            infoViewExternal.setVisibility(View.VISIBLE);
            infoViewInternal.setVisibility(View.VISIBLE);
            // The task is posted 200 ms ahead, so the charts are filled only after this panel
            // becomes visible at the end of this branch, and ChartAnimTask then chains
            // BarAnimTask. externalSpaceFree and internalFreeSize are passed where ChartAnimTask's
            // parameter names suggest size labels.
            new Handler().postDelayed(new ChartAnimTask(totalSpace, totalSpaceAnim, externalTotalSpace, 
                    infoViewExternal, externalPercent, externalSpaceText, externalSpaceFree,
                    externalSpaceLayout, internalTotalSpace, infoViewInternal, internalPercent,
                    internalSpaceText, internalFreeSize, internalSpaceLayout, totalUsedSpaceBackground, 
                    totalFreeSpace, totalSpaceD, totalFreeSpaceText, context), 200);
            ((TextView) layout.findViewById(R.id.tvTitle)).setText(context.getString(R.string.free_space));
            ViewAnimator.slideIn(context, layout);
            spacePanel.setVisibility(View.VISIBLE);
        } else if (mode == 2) { // Achievements.
            achivementIcon.setVisibility(View.VISIBLE);
            ViewAnimator.slideIn(context, layout);
            // This is the one-touch panel itself, still showing whatever mode 0 last filled in.
            oneTouchCopy.setVisibility(View.VISIBLE);
        } else if (mode == 3) { // Battery info.
            titleView.setText(context.getString(R.string.battery_info));
            new BatteryPanel().bind(context, layout);
            ViewAnimator.slideIn(context, layout);
            batteryPanel.setVisibility(View.VISIBLE);
        } else if (mode == 4) { // Running background processes.
            titleView.setText(context.getString(R.string.running_background_processes));
            // This branch calls no slideIn itself and sets no visibility here. Any mode value
            // other than 0 to 4 leaves every panel hidden.
            CloseAppsPanel.showCloseAppsResult(context, layout, ramPanel, data);
        }
    }

}
