/*
 * Robolectric tests for the scheduler list, the editor and the alarm-driven switching. Schedules
 * are kept through SchedulerStorage. Each armed schedule gets two daily repeating alarms, with
 * request code 400 + id at its start hour and 800 + id at its end hour. The start alarm turns off
 * the actions the schedule lists, records in its tag only those it actually changed, marks it
 * active and posts notification 0. The end alarm restores only the tagged settings, clears the
 * active flag, removes the notification and adds the run time to the usage stats. Helpers trigger
 * alarms by request code and render device state or schedules as strings for comparison.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.SchedulerStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SchedulerJobsTest {

    /**
     * Digits follow Calendar.DAY_OF_WEEK, so the string holds every weekday.
     */
    private static final String ALL_DAYS = "1234567";
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Dropping today's digit gives a schedule that must not start today; for example, on
     * DAY_OF_WEEK 4 the result is "123567".
     */
    private final String notToday = ALL_DAYS.replace(String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK)), "");

    @Test
    public void listShowsEachSchedule() {
        // Row 0 is inactive and row 1 active, which shows up as the running indicator being
        // INVISIBLE or VISIBLE.
        store(schedule(0, "Work", 8, 17, notToday, "1", true, false), schedule(1, "Always", 0, 24, ALL_DAYS, "", true, true));
        Activity list = manager();
        assertEquals("Work 08:00 - 17:00 true " + View.INVISIBLE, row(list, 0));
        assertEquals("Always 00:00 - 24:00 true " + View.VISIBLE, row(list, 1));
        // All seven days render as every label from Monday to Sunday, each followed by a space.
        assertEquals("Mo Tu We Th Fr Sa Su ", ((TextView) child(list, 1).findViewById(R.id.tvWeekdays)).getText().toString());
    }

    @Test
    public void addOpensEditorAndCreateSavesAndArms() {
        Activity list = manager();
        list.findViewById(R.id.btnAddScheduler).performClick();
        ActivityController<SchedulerEditActivity> editor = editor(shadowOf(list).getNextStartedActivity());
        // Creating without edits saves the default Night preset, enabled, and arms it right away.
        editor.get().findViewById(R.id.btnCreateSchedulerTask).performClick();
        editor.pause().stop().destroy();
        Scheduler saved = stored().get(0);
        assertEquals(1, stored().size());
        assertEquals("Night 23:00-7:00 2345671 138467 true", describe(saved) + " " + saved.isEnabled());
        // The stored schedule has id 0, so its alarms use codes 400 (23:00) and 800 (7:00).
        assertEquals(Arrays.asList("400 23:00", "800 7:00"), alarms());
        assertEquals(1, ((ListView) list.findViewById(R.id.lvScheduler)).getAdapter().getCount());
    }

    @Test
    public void presetsFillBothPagesAndCustomKeepsThem() {
        Activity list = manager();
        list.findViewById(R.id.btnAddScheduler).performClick();
        Activity editor = editor(shadowOf(list).getNextStartedActivity()).get();
        // A new editor opens on the Night preset, and the notification field is filled to match.
        assertEquals("Night 23:00-7:00 2345671 138467 Night mode is active", page(editor));
        String[] expected = {"Home 17:00-23:00 23456 1467 Home mode is active",
                "Night 23:00-7:00 2345671 138467 Night mode is active",
                "Weekend 0:00-23:59 71 13467 Weekend mode is active",
                "Work 8:00-17:00 23456 1467 Work mode is active",
                "Home 17:00-23:00 23456 1467 Home mode is active"};
        // Position 0 is expected to show the same values as position 4, which is selected just
        // before it, so the custom entry leaves the previous preset's fields in place.
        for (int position : new int[] {2, 3, 4, 0, 1}) {
            ((Spinner) editor.findViewById(R.id.spinPresets)).setSelection(position);
            ShadowLooper.idleMainLooper();
            assertEquals(expected[position], page(editor));
        }
    }

    @Test
    public void tappingARowEditsItAndBackReplacesIt() {
        // The schedule is stored disabled under id 5, so replacement can be checked by id.
        store(schedule(5, "Work", 8, 17, "23", "1", false, false));
        Activity list = manager();
        ((ListView) list.findViewById(R.id.lvScheduler)).performItemClick(child(list, 0), 0, 0);
        ActivityController<SchedulerEditActivity> editor = editor(shadowOf(list).getNextStartedActivity());
        ((TextView) editor.get().findViewById(R.id.edName)).setText("Late");
        // Back saves the edit over the same schedule, so the list still holds one entry and id 5
        // is kept.
        editor.get().onBackPressed();
        editor.pause().stop().destroy();
        assertEquals(1, stored().size());
        assertEquals("Late 8:00-17:00 23 1", describe(stored().get(0)));
        assertEquals(5, stored().get(0).getId());
    }

    @Test
    public void deleteEndsARunningScheduleCancelsAndRemovesIt() {
        // Stored as active with tag "3", so deletion has a running schedule to end; the asserts
        // show this tag makes wifi come back on.
        Scheduler running = schedule(2, "Always", 0, 24, ALL_DAYS, "3", true, true);
        running.setTag("3");
        store(running);
        Scheduler.scheduleAlarms(app, running);
        // Wifi is turned off first so that restoring it on delete can be observed.
        wifi().setWifiEnabled(false);
        Activity list = manager();
        ((ListView) list.findViewById(R.id.lvScheduler)).performItemClick(child(list, 0), 0, 0);
        ActivityController<SchedulerEditActivity> editor = editor(shadowOf(list).getNextStartedActivity());
        editor.get().findViewById(R.id.btnDeleteSchedulerTask).performClick();
        editor.pause().stop().destroy();
        assertTrue(wifi().isWifiEnabled());
        assertTrue(stored().isEmpty());
        // Deleting also cancels both alarms of the schedule.
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void enabledBoxIsSavedAndArmsOrCancels() {
        store(schedule(0, "Work", 8, 17, notToday, "1", false, false));
        Activity list = manager();
        // The row checkbox writes the enabled flag to storage and arms or cancels the alarms
        // immediately.
        CheckBox box = (CheckBox) child(list, 0).findViewById(R.id.chkboxActivateScheduler);
        box.performClick();
        assertTrue(stored().get(0).isEnabled());
        assertEquals(Arrays.asList("400 8:00", "800 17:00"), alarms());
        box.performClick();
        assertFalse(stored().get(0).isEnabled());
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aStartPastTodayOutsideItsWindowIsArmedForTomorrow() {
        long now = System.currentTimeMillis();
        // Start hour 0 has always passed by now, so the start alarm must land on a later day; the
        // end alarm may still fall later today.
        Scheduler.scheduleAlarms(app, schedule(0, "Work", 0, 17, notToday, "1", true, false));
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            assertTrue(shadowOf(alarm.operation).getRequestCode() == 800 || alarm.triggerAtTime > now);
        }
        assertEquals(Arrays.asList("400 0:00", "800 17:00"), alarms());
    }

    @Test
    public void startAlarmSwitchesOffAndEndAlarmRestores() {
        Scheduler night = schedule(0, "Night", 23, 7, ALL_DAYS, "1234678", true, false);
        store(night);
        Scheduler.scheduleAlarms(app, night);
        // Everything is switched on so the start alarm has something to turn off for each action.
        deviceOn();
        fire(400);
        // Wifi, mobile data, bluetooth and sync are all off, and airplane mode is 1.
        assertEquals("false false false false 1", device());
        // The tag keeps only the actions the start actually changed, in the order they were
        // applied, and the schedule is now active.
        assertEquals("34862 true", stored().get(0).getTag() + " " + stored().get(0).isActive());
        assertEquals("Night mode is active", notification0().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ArrayList<Scheduler> schedules = stored();
        // Backdating the start by one hour makes the end alarm add at least 3600000 ms to the
        // scheduler usage time.
        schedules.get(0).setTimestamp(System.currentTimeMillis() - 3600000L);
        SchedulerStorage.saveSchedulers(app, schedules);
        fire(800);
        // Every tagged setting is restored, and airplane mode goes back to 0.
        assertEquals("true true true true 0", device());
        assertFalse(stored().get(0).isActive());
        assertTrue(new UsageStats(app).getSchedulerMillis() >= 3600000L);
        assertNull(notification0());
    }

    @Test
    public void startOnlyOnEnabledWeekdayAndRestoresOnlyWhatItChanged() {
        // Schedule 9 is armed but never stored, so when its start fires, both of its alarms are
        // cancelled.
        Scheduler.scheduleAlarms(app, schedule(9, "Gone", 8, 17, ALL_DAYS, "", true, false));
        fire(409);
        assertTrue(alarms().isEmpty());
        // Work does not run today, Off is disabled, and only Night (actions "38") can start.
        store(schedule(0, "Work", 8, 17, notToday, "3", true, false), schedule(1, "Off", 8, 17, ALL_DAYS, "3", false, false),
                schedule(2, "Night", 23, 7, ALL_DAYS, "38", true, false));
        deviceOn();
        // Because wifi is already off, Night's start changes only bluetooth, which leaves the tag
        // as "8".
        wifi().setWifiEnabled(false);
        for (int id = 0; id < 3; id++) {
            Scheduler.scheduleAlarms(app, stored().get(id));
            // Each schedule is armed and its start is fired in turn: codes 400, 401 and 402.
            fire(400 + id);
        }
        assertEquals("false false false", stored().get(0).isActive() + " " + stored().get(1).isActive() + " " + BluetoothAdapter.getDefaultAdapter().isEnabled());
        assertEquals("8 true", stored().get(2).getTag() + " " + stored().get(2).isActive());
        // Night's end restores bluetooth only; wifi stays off because the start never changed it.
        fire(802);
        assertEquals("false true", wifi().isWifiEnabled() + " " + BluetoothAdapter.getDefaultAdapter().isEnabled());
    }

    @Test
    public void endAlarmOnADeviceWithoutBluetoothRestoresTheRest() {
        Scheduler running = schedule(2, "Always", 0, 24, ALL_DAYS, "38", true, true);
        running.setTag("38");
        store(running);
        Scheduler.scheduleAlarms(app, running);
        wifi().setWifiEnabled(false);
        // Without bluetooth support, the end alarm still restores wifi and clears the active flag.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        fire(802);
        assertEquals("true false", wifi().isWifiEnabled() + " " + stored().get(0).isActive());
    }

    /**
     * Minutes are left at their defaults, which describe shows as :00, and the notification text
     * is built from the name.
     */
    private static Scheduler schedule(int id, String name, int from, int until, String days, String settings, boolean enabled, boolean active) {
        Scheduler schedule = new Scheduler(id);
        schedule.setName(name);
        schedule.setStartHour(from);
        schedule.setEndHour(until);
        schedule.setWeekdays(days);
        schedule.setActions(settings);
        schedule.setNotification(name + " mode is active");
        schedule.setEnabled(enabled);
        schedule.setActive(active);
        return schedule;
    }

    /**
     * Saves exactly the given schedules as the whole stored list.
     */
    private void store(Scheduler... schedules) {
        SchedulerStorage.saveSchedulers(app, new ArrayList<Scheduler>(Arrays.asList(schedules)));
    }

    private ArrayList<Scheduler> stored() {
        return SchedulerStorage.loadSchedulers(app);
    }

    private static Activity manager() {
        Activity list = Robolectric.buildActivity(SchedulerManagerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    /**
     * Fails early unless the intent targets the editor, then builds and resumes the editor with
     * that intent.
     */
    private static ActivityController<SchedulerEditActivity> editor(Intent intent) {
        assertEquals(SchedulerEditActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<SchedulerEditActivity> editor = Robolectric.buildActivity(SchedulerEditActivity.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return editor;
    }

    private static View child(Activity list, int position) {
        return ((ListView) list.findViewById(R.id.lvScheduler)).getChildAt(position);
    }

    /**
     * Row format: name, padded time range, enabled flag and the running indicator's visibility
     * constant.
     */
    private static String row(Activity list, int position) {
        View row = child(list, position);
        return ((TextView) row.findViewById(R.id.tvSchedulerName)).getText() + " " + ((TextView) row.findViewById(R.id.tvSchedulerTime)).getText()
                + " " + ((CheckBox) row.findViewById(R.id.chkboxActivateScheduler)).isChecked() + " " + row.findViewById(R.id.tvRunning).getVisibility();
    }

    /**
     * The hour is unpadded and the minutes are padded, for example "Night 23:00-7:00 2345671
     * 138467".
     */
    private static String describe(Scheduler s) {
        return s.getName() + " " + s.getStartHour() + ":" + Scheduler.padTime(s.getStartMinute()) + "-" + s.getEndHour() + ":"
                + Scheduler.padTime(s.getEndMinute()) + " " + s.getWeekdays() + " " + s.getActions();
    }

    private static String page(Activity editor) {
        // refreshAll runs first so the shared static schedule reflects the page fields before it
        // is described.
        SchedulerPageFragment.refreshAll();
        return describe(SchedulerPageFragment.schedule) + " " + ((TextView) editor.findViewById(R.id.edNotificationText)).getText();
    }

    /**
     * Every armed alarm must repeat every 86400000 ms (one day). Entries read "code H:MM" and are
     * sorted, so arming order does not matter.
     */
    private List<String> alarms() {
        List<String> armed = new ArrayList<String>();
        Calendar at = Calendar.getInstance();
        for (ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            at.setTimeInMillis(alarm.triggerAtTime);
            assertEquals(86400000L, alarm.interval);
            armed.add(shadowOf(alarm.operation).getRequestCode() + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + Scheduler.padTime(at.get(Calendar.MINUTE)));
        }
        Collections.sort(armed);
        return armed;
    }

    /**
     * Fires every alarm with the given request code, then idles so the receiver's work completes.
     */
    private void fire(int requestCode) {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                shadowOf(manager).fireAlarm(alarm);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    private WifiManager wifi() {
        return (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    }

    private TelephonyManager phone() {
        return (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private void deviceOn() {
        wifi().setWifiEnabled(true);
        shadowOf(phone()).setDataEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ContentResolver.setMasterSyncAutomatically(true);
    }

    /**
     * Reports wifi, mobile data, bluetooth, master sync and the airplane-mode setting, which
     * defaults to 0 when unset.
     */
    private String device() {
        return wifi().isWifiEnabled() + " " + phone().isDataEnabled() + " " + BluetoothAdapter.getDefaultAdapter().isEnabled() + " "
                + ContentResolver.getMasterSyncAutomatically() + " " + Settings.Global.getInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0);
    }

    /**
     * The scheduler posts its notification under id 0.
     */
    private Notification notification0() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }
}
