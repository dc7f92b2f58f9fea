/*
 * On boot completion this stops the chosen apps, or every unlisted process, in two rounds. It then
 * re-arms the alarms of enabled schedulers, sets the repeating auto-clean alarm and schedules a
 * reminder. The second stop round runs four seconds later as a StartupCheckTask on the handler,
 * and goAsync keeps the broadcast open until that task calls finish on the stored pendingResult.
 * Both rounds use stopStartupApps, which adds the stopped package names to the saved stop counts.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup.AutoCleanService;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.Scheduler;
import com.lorvono.master.antivirus.notification.ReminderService;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.HashMap;

public class AutoStartReceiver extends BroadcastReceiver {
    /**
     * Created when the receiver object is built and bound to that thread's looper, which later
     * runs the delayed task.
     */
    private Handler handler = new Handler();
    PendingResult pendingResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
            ArrayList<String> autoStartApps = AppSettings
                    .loadAutoStartList(context);
            AppSettings settings = new AppSettings();
            settings.loadSettings(context);
            // The stop rounds run only when there is something to stop. With end-everything off,
            // this guard also ensures the list passed to stopStartupApps is non-null and
            // non-empty.
            if (settings.isEndEverythingOnAutoStart()
                    || (autoStartApps != null && autoStartApps.size() > 0)) {
                // Kill apps immediately, and again 4 seconds later
                stopStartupApps(settings, context, autoStartApps);
                // Keeps the broadcast, and so the process, alive until the second round has run
                pendingResult = goAsync();
                handler.postDelayed(new StartupCheckTask(this, settings, context, autoStartApps), 4000);
            }
            //set alarms for schedulers
            if (SchedulerStorage.hasEnabledScheduler(context)) {
                ArrayList<Scheduler> schedulers = SchedulerStorage.loadSchedulers(context);
                for (Scheduler scheduler : schedulers) {
                    // Only enabled schedulers get alarms, and hasEnabledScheduler above skips
                    // loading altogether when none is enabled.
                    if (scheduler.isEnabled()) {
                        Scheduler.scheduleAlarms(context, scheduler);
                    }
                }
            }
            if (settings.isAutoCleanUpActivated()) {
                // The interval is built in milliseconds from the stored hours and minutes. For
                // example, 2 hours and 30 minutes give 7,200,000 + 1,800,000 = 9,000,000 ms.
                long spinMinutes = 60000 * settings.getValueSpinMinutes();
                long spinInterval = 3600000 * settings.getValueSpinHours() + spinMinutes;
                // When both values are zero no alarm is registered, and the first-clean time is
                // left unchanged.
                if (spinInterval != 0) {
                    AlarmManager am = (AlarmManager) context
                            .getSystemService(Context.ALARM_SERVICE);
                    // The first clean fires one interval after boot, then repeats at that same
                    // interval and wakes the device each time.
                    am.setRepeating(AlarmManager.RTC_WAKEUP,
                            System.currentTimeMillis() + spinInterval,
                            spinInterval, PendingIntent.getService(
                                    context, 0, new Intent(context,
                                            AutoCleanService.class), 0));
                    // Records the current time as the start of the cleaning cycle.
                    settings.setFirstTimeAutoClean(System.currentTimeMillis());
                    settings.saveSettings(context);
                }
            }
            ReminderService.scheduleReminder(context);
        }
    }

    /**
     * In end-everything mode the list of names is ignored, and the killed list comes from
     * killUnlistedProcesses. Otherwise only names whose killProcess call returns true are
     * collected.
     */
    static void stopStartupApps(AppSettings settings, Context context, ArrayList<String> packageNames) {
        ArrayList<String> killedApps = new ArrayList<String>();
        if (settings.isEndEverythingOnAutoStart()) {
            killedApps = AppCleanHelper.killUnlistedProcesses(context, false);
        } else {
            for (String packageName : packageNames) {
                if (AppCleanHelper.killProcess(context, packageName)) {
                    killedApps.add(packageName);
                }
            }
        }
        // The stored stop counts are loaded, updated with the killed names through incrementAll
        // and saved back. This happens on each of the two rounds.
        HashMap<String, Integer> autoStopCount = AppListStore.loadStoppedApps(context);
        AppListStore.incrementAll(autoStopCount, killedApps);
        AppListStore.saveStoppedApps(autoStopCount, context);
    }
}
