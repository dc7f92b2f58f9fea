/*
 * Receives schedule broadcasts and runs or ends a schedule's actions. A partial wake lock is held
 * while the stored schedule is found by its "id" extra. With command 1 and an enabled schedule,
 * runFallback turns off the selected connections, kills unlisted apps and records what it changed
 * in the schedule's tag, but only when isDueToday is true. With command 2 and an active schedule,
 * the receiver restores the codes in that tag, adds the elapsed time to UsageStats and clears the
 * notification. An unknown id cancels that id's alarms.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.notification.NotificationHelper;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.ConnectivityUtils;
import com.lorvono.master.antivirus.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class SchedulerReceiver extends BroadcastReceiver {

    private Context context;
    /**
     * These fields carry the state found in onReceive over to runFallback and isDueToday.
     */
    private Scheduler schedule;
    private int scheduleId = 0;
    private String commands;

    @Override
    public void onReceive(Context context, Intent intent) {

        final PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "");
        // Keeps the CPU running until the release at the end of onReceive.
        wl.acquire();

        this.context = context;
        boolean doNow = false;
        boolean before = true;
        if (intent.getExtras() != null) {
            Bundle extras = intent.getExtras();
            scheduleId = extras.getInt("id");
            // True whenever the key is present, whatever its value; DeleteClickListener sets it.
            doNow = extras.containsKey("do now");
            for (Scheduler aSchedule : SchedulerStorage.loadSchedulers(context)) {
                if (aSchedule.getId() == scheduleId) {
                    schedule = aSchedule;
                    break;
                }
            }

            if (schedule != null && extras.getInt("command") == 1 && schedule.isEnabled()) {
                // Check start time and if it is active
                if (!doNow) {
                    if (schedule != null) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(new Date());
                        // before becomes false when the start hour is not earlier than the current
                        // hour. For example, a start of 22 at 21 o'clock clears it, while a start
                        // of 8 at 21 o'clock leaves it true.
                        if (schedule.getStartHour() >= calendar.get(Calendar.HOUR_OF_DAY)) {
                            before = false;
                        }
                    }
                }
                // Check whether the schedule can be run in this time
                // of the week, then run the fallback-actions.
                if (!doNow && before || schedule.isActive()) {
                    if (isDueToday()) {
                        runFallback();
                    }
                } else if (doNow && isDueToday() || isDueToday()) {
                    runFallback();
                }
            } else if (schedule != null && extras.getInt("command") == 2 && schedule.isActive()) {

                // End the schedule: restore what the fallback-actions changed.
                if (schedule != null) {
                    // The tag holds the codes that runFallback recorded for the settings it
                    // actually changed.
                    commands = schedule.getTag();

                    if (commands.contains("2")) {
                        // Passes 0 where runFallback passed 1.
                        ConnectivityUtils.setAirplaneMode(this.context, 0);
                    }
                    if (commands.contains("3")) {
                        ConnectivityUtils.setWifiEnabled(this.context, true);
                    }
                    if (commands.contains("4")) {
                        ConnectivityUtils.setMobileDataEnabled(this.context, true);
                    }
                    if (commands.contains("6")) {
                        ContentResolver.setMasterSyncAutomatically(true);
                    }
                    if (commands.contains("8")) {
                        commands = commands + "8";
                        ConnectivityUtils.setBluetoothEnabled(true);
                    }

                    UsageStats usageStats = new UsageStats(this.context);
                    // Adds the run time, for example a timestamp 60000 ms ago adds 60000. A zero
                    // timestamp adds nothing.
                    usageStats.setSchedulerMillis((schedule.getTimestamp() != 0L ? (System.currentTimeMillis() - schedule.getTimestamp()) : 0L)
                            + usageStats.getSchedulerMillis());
                    usageStats.saveStats(true);
                    schedule.setActive(false);
                    // A zero timestamp and the inactive flag mark the schedule as ended, so a
                    // repeated command 2 is skipped by the isActive check.
                    schedule.setTimestamp(0L);
                    Scheduler.saveScheduler(this.context, schedule);

                    // stop persistent notification
                    if (schedule.getActions().contains("7")) {
                        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
                        // Id 0 matches the id used by showNotification in runFallback.
                        notificationManager.cancel(0);
                    }
                }
            } else if (schedule == null) {
                // A blank schedule with the unknown id is enough to cancel its alarms.
                schedule = new Scheduler(scheduleId);
                Scheduler.cancelAlarms(context, schedule);
            }
        }
        wl.release();
    }

    /**
     * Each code in the actions string turns one thing off. Bluetooth and auto sync are recorded
     * only if they were on, so ending the schedule turns back on only what this run changed.
     * Wi-Fi, data and airplane mode add to the tag whatever their ConnectivityUtils call returns.
     */
    private void runFallback() {
        commands = "";
        String fallbackConifg = schedule.getActions();
        if (fallbackConifg.contains("3")) {
            commands = commands + ConnectivityUtils.setWifiEnabled(context, false);
        }
        if (fallbackConifg.contains("4")) {
            commands = commands + ConnectivityUtils.setMobileDataEnabled(context, false);
        }
        if (fallbackConifg.contains("8")) {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            boolean enabled = mBluetoothAdapter != null;
            if (enabled && mBluetoothAdapter.isEnabled()) {
                commands = commands + "8";
                ConnectivityUtils.setBluetoothEnabled(false);
            }
        }
        if (fallbackConifg.contains("6") && ContentResolver.getMasterSyncAutomatically()) {
            commands = commands + "6";
            ContentResolver.setMasterSyncAutomatically(false);
        }
        if (fallbackConifg.contains("2")) {
            commands = commands + ConnectivityUtils.setAirplaneMode(context, 1);
        }
        if (fallbackConifg.contains("1")) {
            // Kills the processes that are not listed and adds each killed app to the per-app
            // counts and to the total count of closed apps.
            ArrayList<String> killedTasks = AppCleanHelper.killUnlistedProcesses(context, true);
            HashMap<String, Integer> cleanStatistics = AppListStore.loadStoppedApps(context);
            AppListStore.incrementAll(cleanStatistics, killedTasks);
            AppListStore.saveStoppedApps(cleanStatistics, context);
            UsageStats usageStats = new UsageStats(context);
            usageStats.setTotalAppsClosed(usageStats.getTotalAppsClosed() + killedTasks.size());
            usageStats.saveStats(true);
        }
        // The tag, the active flag and the start time are saved together, so command 2 can restore
        // the settings and compute the duration.
        schedule.setTag(commands);
        schedule.setActive(true);
        schedule.setTimestamp(System.currentTimeMillis());
        Scheduler.saveScheduler(context, schedule);

        Log.d("&&&", "schedulerfallback=" + commands);
        if (schedule.getActions().contains("7")) {
            NotificationHelper.showNotification(context, 0, schedule.getNotification());
        }
    }

    /**
     * Compares today's Calendar.DAY_OF_WEEK digit with the weekdays string. For example, Wednesday
     * is 4, so "246" matches. A null schedule cancels the alarms for scheduleId and returns false.
     */
    private boolean isDueToday() {
        boolean b = false;
        if (schedule == null) {
            schedule = new Scheduler(scheduleId);
            Scheduler.cancelAlarms(context, schedule);
        } else {
            String weekdays = schedule.getWeekdays();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            b = weekdays.contains("" + calendar.get(Calendar.DAY_OF_WEEK));
        }
        return b;
    }
}
