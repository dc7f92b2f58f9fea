/*
 * Robolectric tests for the auto-start manager: an activity that lists apps able to start on boot,
 * and the handling of the boot broadcast that ends the saved ones. Each test plants fake installed
 * packages and an autostartlist.txt in the app's data folder. It then drives the activity or sends
 * ACTION_BOOT_COMPLETED, and checks the saved list, the settings, the ended packages and the
 * alarms left armed. The helpers read the list's rows and the scheduled alarms back through
 * Robolectric's shadows.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.Scheduler;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.storage.AppSettings;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoStartJobsTest {

    /**
     * Robolectric's application context; every file, setting and system service in these tests
     * goes through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void listTicksTheSavedBootAppsAndSavesTheTicksOnLeaving() throws Exception {
        // Only the first two packages are expected as rows: they request a boot or wake-lock
        // permission and are not system apps. The INTERNET app never shows, and the system app
        // shows only after Show all apps.
        install("com.x.boot", "android.permission.RECEIVE_BOOT_COMPLETED", 0);
        install("com.x.wake", "android.permission.WAKE_LOCK", 0);
        install("com.x.net", "android.permission.INTERNET", 0);
        install("com.x.sys", "android.permission.RECEIVE_BOOT_COMPLETED", ApplicationInfo.FLAG_SYSTEM);
        // A saved list naming com.x.wake makes its row start ticked.
        write("autostartlist.txt", "com.x.wake\n");
        ActivityController<AutoStartManagerActivity> controller =
                Robolectric.buildActivity(AutoStartManagerActivity.class).setup();
        AutoStartManagerActivity activity = controller.get();
        Map<String, CheckBox> rows = rows(activity);
        assertFalse(rows.get("com.x.boot").isChecked());
        assertTrue(rows.get("com.x.wake").isChecked());
        assertFalse(rows.containsKey("com.x.net") || rows.containsKey("com.x.sys"));

        // Each click flips a tick, so boot becomes ticked and wake unticked.
        rows.get("com.x.boot").performClick();
        rows.get("com.x.wake").performClick();
        activity.findViewById(R.id.cbEndEverything).performClick();
        activity.findViewById(R.id.cbShowAllApps).performClick();
        // Show all apps adds the system app's row, unticked because the saved list does not name
        // it.
        assertFalse(rows(activity).get("com.x.sys").isChecked());
        // The list and the End everything flag are read back only after the activity is paused.
        controller.pause();

        assertEquals(Arrays.asList("com.x.boot"), AppSettings.loadAutoStartList(app));
        AppSettings settings = new AppSettings();
        settings.loadSettings(app);
        assertTrue(settings.isEndEverythingOnAutoStart());
    }

    @Test
    public void bootEndsTheListedAppsNowAndAfter4sAndReArmsTheAlarms() throws Exception {
        write("autostartlist.txt", "com.x.boot\n");
        AppSettings settings = new AppSettings();
        // Auto clean on with a spinner value of 2 hours gives an AutoCleanService alarm repeating
        // every 2 × 3600000 = 7200000 ms.
        settings.setAutoCleanUpActivated(true);
        settings.setValueSpinHours(2);
        settings.saveSettings(app);
        // Saves a Scheduler built from preset 0; the two daily SchedulerReceiver alarms below are
        // expected from it, and the test with no saved scheduler has none.
        Scheduler.saveScheduler(app, Scheduler.applyPreset(app, new Scheduler(1), 0));
        long now = System.currentTimeMillis();

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Runs the receiver and what it posts without moving the clock, so only the immediate
        // ending has happened yet.
        shadowOf(getMainLooper()).idle();
        assertEquals("com.x.boot", shadowOf(activityManager()).getBackgroundPackage());
        // The stopped-apps store counts each ending of the app: 1 now, and 2 after the second pass
        // 4 seconds later.
        assertEquals(Integer.valueOf(1), AppListStore.loadStoppedApps(app).get("com.x.boot"));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(Integer.valueOf(2), AppListStore.loadStoppedApps(app).get("com.x.boot"));

        // Sorted short names with their repeat intervals: 2 hours for auto clean, 0 for a one-shot
        // reminder, and a day for each scheduler alarm.
        assertEquals(Arrays.asList("AutoCleanService 7200000", "ReminderService 0",
                "SchedulerReceiver 86400000", "SchedulerReceiver 86400000"), alarms());
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // The one-shot reminder must fire no sooner than seven days after the test started.
            if (alarm.interval == 0) {
                assertTrue(alarm.triggerAtTime >= now + 7 * AlarmManager.INTERVAL_DAY);
            }
        }
        settings.loadSettings(app);
        // Boot also stores a new first auto-clean time, no earlier than the test's start.
        assertTrue(settings.getFirstTimeAutoClean() >= now);
    }

    @Test
    public void withoutAListFileNothingIsEndedOrTicked_endEverythingSkipsTheList() throws Exception {
        // With no list file and default settings, the boot still arms the reminder but ends
        // nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNull(shadowOf(activityManager()).getBackgroundPackage());
        assertEquals(Arrays.asList("ReminderService 0"), alarms());

        install("com.x.boot", "android.permission.RECEIVE_BOOT_COMPLETED", 0);
        ActivityController<AutoStartManagerActivity> controller =
                Robolectric.buildActivity(AutoStartManagerActivity.class).setup();
        assertFalse(rows(controller.get()).get("com.x.boot").isChecked());
        controller.pause();
        // Pausing with nothing ticked saves an empty list.
        assertEquals(Collections.emptyList(), AppSettings.loadAutoStartList(app));

        write("autostartlist.txt", "com.x.boot\n");
        AppSettings settings = new AppSettings();
        // With End everything on, boot does not end the listed app by name and records no stop for
        // it.
        settings.setEndEverythingOnAutoStart(true);
        settings.saveSettings(app);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertNotEquals("com.x.boot", shadowOf(activityManager()).getBackgroundPackage());
        assertNull(AppListStore.loadStoppedApps(app).get("com.x.boot"));
    }

    /**
     * Maps each row's app name to its checkbox. The looper is idled first so the list has laid out
     * rows for its current data; only rows that exist as child views of the list are seen.
     */
    private Map<String, CheckBox> rows(AutoStartManagerActivity activity) {
        shadowOf(getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.lvAutoStart);
        Map<String, CheckBox> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tvFileName)).getText().toString(),
                    (CheckBox) row.findViewById(R.id.chkboxFile));
        }
        return rows;
    }

    private List<String> alarms() {
        List<String> alarms = new ArrayList<>();
        for (ScheduledAlarm alarm : shadowOf(alarmManager()).getScheduledAlarms()) {
            // The greedy pattern drops everything up to the last dot, so ".svc.AutoCleanService"
            // becomes "AutoCleanService", and the repeat interval follows after a space.
            alarms.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getShortClassName()
                    .replaceAll(".*\\.", "") + " " + alarm.interval);
        }
        // Sorting makes the result independent of the order in which the alarms were set.
        Collections.sort(alarms);
        return alarms;
    }

    private ActivityManager activityManager() {
        return (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private void write(String name, String text) throws Exception {
        // Writes into the app's data folder, where the tests expect the list file to be read from.
        FileWriter writer = new FileWriter(app.getApplicationInfo().dataDir + "/" + name);
        writer.write(text);
        writer.close();
    }

    /**
     * Registers a fake package that requests one permission and has the given ApplicationInfo
     * flags, e.g. FLAG_SYSTEM. Both of its source paths point at the same made-up APK path.
     */
    private void install(String name, String permission, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.requestedPermissions = new String[] {permission};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        info.applicationInfo.sourceDir = info.applicationInfo.publicSourceDir = "/data/app/" + name + ".apk";
        shadowOf(app.getPackageManager()).installPackage(info);
    }
}
