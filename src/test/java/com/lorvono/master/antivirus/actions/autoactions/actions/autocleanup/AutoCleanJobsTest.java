/*
 * Robolectric tests for the auto clean-up feature. They cover the hub screen that opens the
 * clean-up and scheduler screens, and the clean-up screen, which writes its choices to
 * settings.txt in the app data directory when paused. That screen also arms or cancels a repeating
 * alarm aimed at AutoCleanService and shows the time left until the next run. The service side
 * checks the run counter, the stopped-apps file and notification 69. Helpers idle the main looper
 * after each UI action, so posted work finishes before the assertions read settings, alarms or
 * views.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.appmanager.AppManagerActivity;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AutoCleanJobsTest {

    /**
     * Settings, alarms and notifications are all read through this application context, so each
     * assertion sees what the screens and service wrote.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void hubOpensAutoCleanUpAndSchedulers() {
        Activity hub = Robolectric.buildActivity(AutoCleanersActivity.class).setup().get();
        hub.findViewById(R.id.btnStartAutoCleanUpActivity).performClick();
        assertEquals(AutoCleanUpActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        hub.findViewById(R.id.btnStartSchedulersActivity).performClick();
        assertEquals(SchedulerManagerActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingSavesAndArmsAndAReopenedScreenCancels() throws Exception {
        ActivityController<AutoCleanUpActivity> screen = open();
        // Positions 2 and 30 show up below as hour 2 and minute 30 in both the saved settings and
        // the label.
        select(screen.get(), R.id.spinnerHour, 2);
        select(screen.get(), R.id.spinnerMinute, 30);
        ((CheckBox) screen.get().findViewById(R.id.cbUseWhitelist)).setChecked(true);
        screen.get().findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        // Saving and arming happen on pause, so everything asserted below depends on this call
        // coming first.
        screen.pause();
        String saved = new String(Files.readAllBytes(new File(app.getApplicationInfo().dataDir, "settings.txt").toPath()));
        assertTrue(saved, saved.startsWith("isAutoCleanUpActivated=true#"));
        assertTrue(saved, saved.contains("valueSpinHours=2#valuespinMinutes=30#"));
        assertTrue(saved, saved.contains("isAutoCleanUseWhitelistChecked=true#"));
        ScheduledAlarm alarm = shadowOf(alarms()).peekNextScheduledAlarm();
        // The repeat interval is the chosen span in milliseconds: (2 * 60 + 30) minutes * 60000 =
        // 9000000.
        assertEquals(9000000L, alarm.interval);
        assertEquals(AutoCleanService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertEquals("Next clean-up in 2:30 hours.", text(screen.get(), R.id.tvNextTime));
        screen.stop().destroy();

        // A fresh screen rebuilds its state from the saved settings, including the activated box,
        // so the click below turns clean-up off.
        ActivityController<AutoCleanUpActivity> again = open();
        String next = text(again.get(), R.id.tvNextTime);
        assertTrue(next, next.matches("Next clean-up in 2:(29|30) hours\\.")); // counted from the time just saved
        again.get().findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        again.pause();
        // Deactivating and pausing must both cancel the alarm and persist the flag as false.
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        assertFalse(settings().isAutoCleanUpActivated());
    }

    @Test
    public void applyArmsAndRunsNowAndWhitelistOpensAppManager() {
        AutoCleanUpActivity screen = open().get();
        select(screen, R.id.spinnerHour, 1);
        select(screen, R.id.spinnerMinute, 5);
        screen.findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        // Apply arms the alarm and starts the service at once, without waiting for pause.
        screen.findViewById(R.id.btnRestart).performClick();
        // 1 hour 5 minutes = 65 * 60000 = 3900000 ms.
        assertEquals(3900000L, shadowOf(alarms()).peekNextScheduledAlarm().interval);
        assertEquals("Next clean-up in 1:05 hours.", text(screen, R.id.tvNextTime));
        assertEquals(AutoCleanService.class.getName(), shadowOf(screen).getNextStartedService().getComponent().getClassName());
        screen.findViewById(R.id.btnManageWhitelistAutoClean).performClick();
        Intent manager = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppManagerActivity.class.getName(), manager.getComponent().getClassName());
        // The app manager is opened in whitelist mode through the boolean extra "whitelist".
        assertTrue(manager.getBooleanExtra("whitelist", false));
    }

    @Test
    public void withNoTaskTickedActivatingArmsNothing() {
        ActivityController<AutoCleanUpActivity> screen = open();
        // With all three tasks unticked, activation is not kept: no alarm is armed and the saved
        // flag stays false.
        for (int box : new int[] {R.id.cbEndApps, R.id.cbCleanCache, R.id.cbDeleteBrowserFiles}) {
            ((CheckBox) screen.get().findViewById(box)).setChecked(false);
        }
        screen.get().findViewById(R.id.chkboxActivateAutoCleanUp).performClick();
        screen.pause();
        assertNull(shadowOf(alarms()).peekNextScheduledAlarm());
        assertFalse(settings().isAutoCleanUpActivated());
    }

    @Test
    public void serviceEndsAppsCountsThemAndPostsNotification69() {
        AppSettings settings = settings();
        // The show-toast setting controls whether the service posts notification 69, as the next
        // test confirms.
        settings.setShowToast(true);
        settings.saveSettings(app);
        Robolectric.buildService(AutoCleanService.class, new Intent()).create().startCommand(0, 1);
        String text = notification69().extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The text holds a closed-app count, a free-memory line and a cache line, separated by
        // newlines.
        assertTrue(text, text.matches("\\d+ apps closed\nNew free memory: .*\\. \nCleared cache: .*"));
        assertTrue(new File(app.getApplicationInfo().dataDir, "stpdapps.s").exists());
        // One service run raises the auto-clean counter from 0 to 1.
        assertEquals(1L, new UsageStats(app).getAutoCleanCount());
    }

    @Test
    public void serviceNotifiesOnlyWhenAskedAndAlsoForCacheAlone() {
        AppSettings settings = settings();
        // When ending apps is off, the notification text starts directly with the cache line.
        settings.setAutoCleanEndAppsChecked(false);
        settings.setShowToast(true);
        settings.saveSettings(app);
        Robolectric.buildService(AutoCleanService.class, new Intent()).create().startCommand(0, 1);
        assertTrue(notification69().extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("Cleared cache: "));
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        settings.setShowToast(false);
        settings.saveSettings(app);
        Robolectric.buildService(AutoCleanService.class, new Intent()).create().startCommand(0, 2);
        assertNull(notification69());
    }

    /**
     * setup drives the screen through create, start and resume, and idling then runs any work it
     * posted.
     */
    private ActivityController<AutoCleanUpActivity> open() {
        ActivityController<AutoCleanUpActivity> screen = Robolectric.buildActivity(AutoCleanUpActivity.class).setup();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    /**
     * Idling after setSelection lets selection work posted to the main looper run before the
     * caller asserts.
     */
    private static void select(Activity screen, int spinner, int position) {
        ((Spinner) screen.findViewById(spinner)).setSelection(position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * A new instance reloads storage each time, so it reflects what the screen or service saved.
     */
    private AppSettings settings() {
        AppSettings settings = new AppSettings();
        settings.loadSettings(app);
        return settings;
    }

    private AlarmManager alarms() {
        return (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    }

    private Notification notification69() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(69);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
