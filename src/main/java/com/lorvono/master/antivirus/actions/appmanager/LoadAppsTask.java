/*
 * Loads the installed packages off the UI thread and then builds the app list screen.
 * doInBackground replaces the activity's entries and lookup map, loads the whitelist (and, in
 * privacy mode, the not-suspicious list), and passes each package to addAppEntry, publishing the
 * result with a "count / total" string. onProgressUpdate shows the published item's icon and
 * label. onPostExecute wraps entries in an AppListAdapter, hides the progress views, shows the
 * list with either the spinners or the privacy advisor, and applies whitelist-mode controls. Many
 * activity fields are written directly, some of them from the background thread.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LoadAppsTask extends AsyncTask {

    final AppManagerActivity activity;

    // Package-private entry point; the byte argument is ignored.
    LoadAppsTask(final AppManagerActivity activity, final byte marker) {
        this(activity);
    }

    LoadAppsTask(final AppManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void onPreExecute() {
        // Do nothing.
    }

    @Override
    protected final Object doInBackground(final Object[] params) {
        // Replaced at the start of each run, so a reload never mixes in entries from an earlier
        // load.
        activity.entries = new ArrayList<>();
        activity.packageToEntry = new HashMap<>();
        final PackageManager manager = activity.getPackageManager();
        final List<PackageInfo> pkgList = AppCleanHelper.getInstalledPackages(activity.getAppContext());
        activity.savedPackages = AppSettings.loadWhitelist(activity.getAppContext());
        // A null whitelist becomes an empty list, because the adapter and WhitelistToggleListener
        // later call contains, add and remove on it.
        if (activity.savedPackages == null) {
            activity.savedPackages = new ArrayList<String>();
        }

        // We load the list of not suspicious apps only if we are in privacy mode
        if (activity.privacyMode) {
            activity.notSuspiciousPackages = AppSettings.loadNotSuspicious(activity.context);
            if (activity.notSuspiciousPackages == null) {
                activity.notSuspiciousPackages = new ArrayList<>();
            }
        }

        final int total = pkgList.size();
        // Counting starts at 1, so the first published string for 120 packages reads "1 / 120" and
        // the last reads "120 / 120".
        int count = 1;
        // The activity's permission count is reset before the loop adds entries.
        AppManagerActivity.resetPermissionCount(activity);

        for (final PackageInfo app : pkgList) {
            publishProgress(new AppItemInfo[]{new AppItemInfo(activity.addAppEntry(app, manager), count + " / "
                    + total)});
            count++;
        }

        if (!activity.privacyMode) {
            final UsageStats stats = new UsageStats(activity.getAppContext());
            stats.resetUsageCounter();
            stats.saveStats(false);
        }

        return null;
    }

    @Override
    protected final void onProgressUpdate(final Object[] progress) {
        // The cast holds because doInBackground only ever publishes single-element AppItemInfo
        // arrays, so values[0] is the current item.
        final AppItemInfo[] values = (AppItemInfo[]) progress;
        super.onProgressUpdate(values);
        activity.loadedAppsIcon.setImageDrawable(values[0].getIcon());
        activity.loadedAppsBigIcon.setImageDrawable(values[0].getIcon());
        activity.loadedAppsText.setText(values[0].getLabel());
    }

    @Override
    protected final void onPostExecute(final Object result) {
        // The adapter is created here, on the UI thread, because its constructor touches header
        // views and the empty-list text.
        activity.adapter = new AppListAdapter(activity, activity.entries, activity.sortMode, activity.filterMode, activity.savedPackages, activity.buttonsLayout);
        activity.appList.setAdapter(activity.adapter);

        activity.loadedAppsIcon.setVisibility(View.GONE);
        activity.loadedAppsText.setVisibility(View.GONE);
        activity.loadedAppsBigIcon.setVisibility(View.GONE);

        // Privacy mode shows the advisor instead of the filter and sort spinners.
        if (activity.privacyMode) {
            AppManagerActivity.showPrivacyAdvisor(activity);
        } else {
            activity.filterSpinner.setVisibility(View.VISIBLE);
            activity.sorterSpinner.setVisibility(View.VISIBLE);
            AppManagerActivity.initSpinners(activity, activity.entries);
        }

        activity.appList.setVisibility(View.VISIBLE);
        activity.buttonsLayout.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.reLaTitle).setVisibility(View.VISIBLE);
        ViewAnimator.setClickAndAnimate(activity.getAppContext(), activity.findViewById(R.id.reLaTitle), activity);

        // Fetches the same header button the adapter wired, so whitelist mode can attach its own
        // listener below.
        activity.deleteAllButton = (ImageButton) activity.buttonsLayout.findViewById(R.id.btnDeleteAll);

        // The adapter attaches no delete-all listener in whitelist mode, so
        // WhitelistAddClickListener is attached here and the spinners are hidden.
        if (AppManagerActivity.whitelistMode) {
            activity.deleteAllButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_whitelist_add));
            activity.deleteAllButton.setOnClickListener(new WhitelistAddClickListener(this));
            activity.sorterSpinner.setVisibility(View.INVISIBLE);
            activity.filterSpinner.setVisibility(View.INVISIBLE);
            activity.findViewById(R.id.tvWhiteListExplanation).setVisibility(View.VISIBLE);
            ((TextView) activity.findViewById(R.id.tvTitle)).setText(activity.context.getString(R.string.whitelist));
        }
    }
}
