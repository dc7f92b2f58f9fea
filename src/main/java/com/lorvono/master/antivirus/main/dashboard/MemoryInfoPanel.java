/*
 * Fills the dashboard memory card with free-memory figures, scheduler and auto-clean state, and
 * cleanup usage totals, and can keep refreshing it. The constructor looks up every view and fills
 * them once through updateInfo. onEvent drives the rest: "start" sets running and calls
 * scheduleRefresh, which updates the card and posts a MemoryInfoRefreshTask that calls
 * scheduleRefresh again 7 seconds later. The loop ends at the first tick after "stop" has cleared
 * running. Any other event string triggers one immediate updateInfo.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.callbacks.Callback;
import com.lorvono.master.antivirus.utils.SchedulerStorage;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.views.InfoView;

import java.io.File;

/*
 * Dashboard memory card
 * refreshes its data every 7 seconds while running
 */
public final class MemoryInfoPanel implements Callback {
    private InfoView memInfoView;
    /**
     * Checked on every tick of the refresh loop; only onEvent changes it.
     */
    private boolean running = false;
    private Context context;
    private TextView memInfoText, totalMemText, freeMemText;
    private TextView schedulerText, autoCleanText, totalFreedText;
    private View rootView;
    private TextView totalAppsClosedText, autoCleanTimesText, totalInstalledText;
    private TextView schedulerHoursText;
    private Handler refreshHandler;

    @SuppressWarnings("ConstantConditions")
    public MemoryInfoPanel(Context context, View view) {
        rootView = view;
        this.context = context;
        memInfoView = (InfoView) rootView.findViewById(R.id.memInfoView);
        memInfoView.applyLayout();
        memInfoText = (TextView) rootView.findViewById(R.id.tvMemInfo);
        totalMemText = (TextView) rootView.findViewById(R.id.tvTotalMemory);
        freeMemText = (TextView) rootView.findViewById(R.id.tvFreeMemory);
        schedulerText = (TextView) rootView.findViewById(R.id.tvSchedulerEnabled);
        autoCleanText = (TextView) rootView.findViewById(R.id.tvAutoCleanUpEnabled);
        totalFreedText = (TextView) rootView.findViewById(R.id.tvTotalFreedMem);
        totalAppsClosedText = (TextView) rootView.findViewById(R.id.tvTotalAppsClosed);
        autoCleanTimesText = (TextView) rootView.findViewById(R.id.tvAutoCleanUpTimes);
        totalInstalledText = (TextView) rootView.findViewById(R.id.tvTotalAppsInstalledInMB);
        schedulerHoursText = (TextView) rootView.findViewById(R.id.tvSchedulerTotalHours);
        // Filled once here so the card shows data before any "start" event arrives.
        updateInfo();
    }

    //Update ui
    private void updateInfo() {
        double totalMem = StorageUtils.getTotalMemoryKb();
        double availMem = StorageUtils.getAvailableMemory(this.context) / 1024L;
        // Percentage of total memory that is free, computed in doubles: total 4000000 and
        // available 1000000 gives 100 / 4.0 = 25. Zero available makes the ratio infinite and the
        // result 0 rather than throwing.
        int usage = (int) Math.round(100.0 / (totalMem / availMem));
        memInfoText.setText(usage + "% " + this.context.getString(R.string.is_free));
        // Both values are divided by 1024 once more for the MB labels.
        totalMemText.setText(Math.round(totalMem / 1024.0) + " MB");
        freeMemText.setText(Math.round(availMem / 1024.0) + " MB");
        memInfoView.setProgress(usage);

        AppSettings appSettings = new AppSettings();
        appSettings.loadSettings(context);
        // Without the scheduler file the label is always off; with it, the enabled state picks on
        // or off and an active scheduler appends " / running".
        if (new File(context.getApplicationInfo().dataDir + "/" + "schedulers.s").exists()) {
            if (SchedulerStorage.hasEnabledScheduler(context)) {
                schedulerText.setText(context.getString(R.string.on));
            } else {
                schedulerText.setText(context.getString(R.string.off));
            }
            if (SchedulerStorage.hasActiveScheduler(context)) {
                schedulerText.setText(schedulerText.getText() + " / " + context.getString(R.string.running));
            }
        } else {
            schedulerText.setText(context.getString(R.string.off));
        }
        if (appSettings.isAutoCleanUpActivated()) {
            autoCleanText.setText(context.getString(R.string.on));
        } else autoCleanText.setText(context.getString(R.string.off));
        UsageStats usageStats = new UsageStats(context);
        totalFreedText.setText("" +
                StorageUtils.formatFileSize(usageStats.getTotalFreedMemory()));
        // These labels are rewritten only when a stats map exists, so otherwise they keep their
        // earlier text.
        if (usageStats.getStatsMap() != null) {
            totalAppsClosedText.setText("" + usageStats.getTotalAppsClosed());
            autoCleanTimesText.setText("" + usageStats.getAutoCleanCount());
            totalInstalledText.setText("" + StorageUtils.formatFileSize(0L));
            schedulerHoursText.setText("" + usageStats.getSchedulerHoursText());
        }
    }

    final void scheduleRefresh() {
        if (running) {
            updateInfo();
            // A Handler created without arguments binds to the calling thread's Looper, so the
            // task runs back on that thread.
            refreshHandler = new Handler();
            refreshHandler.postDelayed(new MemoryInfoRefreshTask(this), 7000L);
        }
    }

    @Override
    public final void onEvent(Object event) {
        // The event is cast to String, so only string events are handled here.
        if (((String) event).equals("start")) {
            running = true;
            scheduleRefresh();
        } else if (((String) event).equals("stop")) running = false;
        else updateInfo();
    }
}
