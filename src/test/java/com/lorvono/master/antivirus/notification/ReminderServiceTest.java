/*
 * Runs ReminderService under Robolectric after backdating the stats file, then checks notification
 * 29 and the alarm the service leaves. fire builds a UsageStats so that stats.s exists, and sets
 * the file's modified time the given age into the past. It then runs one start command of the
 * service, drains the main looper and returns notification 29, or null if there is none. At an age
 * of eight days a reminder that opens MainActivity is expected, along with an alarm re-armed about
 * seven days out; at six days nothing is expected.
 */
package com.lorvono.master.antivirus.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.storage.UsageStats;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ReminderServiceTest {
    private static final long DAY = AlarmManager.INTERVAL_DAY;
    private final Context app = RuntimeEnvironment.getApplication();

    private Notification fire(long statsAge) {
        new UsageStats(app);
        // setLastModified returns false when the file is absent, so this assert also checks that
        // building a UsageStats wrote stats.s.
        assertTrue(new File(app.getApplicationInfo().dataDir, "stats.s").setLastModified(System.currentTimeMillis() - statsAge));
        Robolectric.buildService(ReminderService.class, new Intent(app, ReminderService.class)).create().startCommand(0, 1);
        // Lets work the service posted to the main looper run before the notification manager is
        // read.
        ShadowLooper.idleMainLooper();
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(29);
    }

    @Test
    public void staleStatsPostTheReminderOpeningMainActivityAndReArmIt() {
        Notification reminder = fire(8 * DAY);
        assertEquals(MainActivity.class.getName(),
                shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());
        assertEquals("One-click speed-up", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(ReminderService.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Allows one minute of slack around now plus seven days, which is 7 × 86,400,000 =
        // 604,800,000 ms.
        assertTrue(Math.abs(alarm.triggerAtTime - System.currentTimeMillis() - 7 * DAY) < 60000);
    }

    @Test
    public void freshStatsPostNothing() {
        // Six days since the stats file changed is expected to be too recent for a reminder, so id
        // 29 stays empty.
        assertNull(fire(6 * DAY));
    }
}
