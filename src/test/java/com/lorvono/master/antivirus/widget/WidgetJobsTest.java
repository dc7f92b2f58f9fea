/*
 * Exercises the four one-click widget providers and their services under Robolectric; an index w
 * selects the same kind in WIDGETS, SERVICES, PERCENT and BUTTON. A test places a widget by
 * binding an id in the shadow AppWidgetManager and sending the provider ENABLED and UPDATE
 * broadcasts. It then inspects the drawn views, the repeating alarm aimed at that kind's service,
 * the service start that alarm causes and the broadcast sent back to the provider. Free memory is
 * faked through the shadow ActivityManager, and before each test settings are saved with the
 * end-apps option off.
 */
package com.lorvono.master.antivirus.widget;

import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DELETED;
import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DISABLED;
import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_ENABLED;
import static android.appwidget.AppWidgetManager.ACTION_APPWIDGET_UPDATE;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID;
import static android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_IDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    /**
     * These four lists are parallel: position w in each must name the same widget kind, so their
     * orders have to stay matched.
     */
    public static final List<Class<? extends AppWidgetProvider>> WIDGETS = Arrays.asList(OneClickWidget.class,
            OneClickWidgetDark.class, OneClickWidgetSmall.class, OneClickWidgetDarkSmall.class);
    public static final List<Class<? extends Service>> SERVICES = Arrays.asList(OneClickWidgetService.class,
            OneClickWidgetDarkService.class, OneClickWidgetSmallService.class, OneClickWidgetDarkSmallService.class);
    static final int[] PERCENT = {R.id.tvWidgetPercentage, R.id.tvWidgetPercentageDark,
            R.id.tvWidgetPercentageSmall, R.id.tvWidgetPercentageDarkSmall};
    static final int[] BUTTON = {R.id.liLaWidgetButton, R.id.liLaWidgetButtonDark,
            R.id.liLaWidgetButtonSmall, R.id.liLaWidgetButtonDarkSmall};

    final Application app = RuntimeEnvironment.getApplication();
    final AppWidgetManager widgets = AppWidgetManager.getInstance(app);
    final AlarmManager alarms = app.getSystemService(AlarmManager.class);
    /**
     * Tests change this instance and call saveSettings before each broadcast, since the providers
     * are expected to read the stored values.
     */
    final AppSettings settings = new AppSettings();

    @Before
    public void freeRamAndOneClickWithoutEndingApps() {
        // Starts every test at 25% free memory, so the first draw of any widget shows 25%.
        freeRam(25);
        settings.loadSettings(app);
        settings.setOneClickEndAppsChecked(false);
        settings.saveSettings(app);
    }

    @Test
    public void placedWidgetShowsFreeRamAndArmsItsServiceAtTheSetInterval() throws Exception {
        // Indexed by the stored interval setting: setting i is expected to give minutes[i], e.g.
        // setting 2 gives 15 × 60000 = 900000 ms.
        long[] minutes = {1, 5, 15, 30, 45, 60};
        for (int w = 0; w < 4; w++) {
            settings.setWidgetUpdateInterval(1);
            settings.saveSettings(app);
            assertEquals("25%", percent(place(w), w));
            // Setting 1 gives five minutes, i.e. 300000 ms.
            assertEquals(5 * 60000, alarmFor(w).interval);
            // An ELAPSED_REALTIME alarm counts time since boot and does not wake the device.
            assertEquals(AlarmManager.ELAPSED_REALTIME, alarmFor(w).type);
            for (int i = 0; i < minutes.length; i++) {
                settings.setWidgetUpdateInterval(i);
                settings.saveSettings(app);
                // Re-sending ENABLED is how a changed interval is expected to reach the alarm.
                provider(w).onReceive(app, new Intent(ACTION_APPWIDGET_ENABLED));
                assertEquals(minutes[i] * 60000, alarmFor(w).interval);
            }
        }
    }

    @Test
    public void alarmedServiceRedrawsThePercentage() throws Exception {
        for (int w = 0; w < 4; w++) {
            freeRam(25);
            int id = place(w);
            // Changing free memory after placing makes the later 60% prove a redraw rather than
            // the first draw.
            freeRam(60);
            // Firing the alarm only records the service start; the test must then build and start
            // that service itself.
            shadowOf(alarms).fireAlarm(alarmFor(w));
            Intent started = shadowOf(app).getNextStartedService();
            Robolectric.buildService(SERVICES.get(w), started).create().startCommand(0, 1);
            // The service is expected to broadcast to its provider, and that last broadcast is
            // delivered by hand to a new provider.
            provider(w).onReceive(app, broadcastTo(w));
            assertEquals("60%", percent(id, w));
        }
    }

    @Test
    public void buttonCleansToastsAndRedraws() throws Exception {
        for (int w = 0; w < 4; w++) {
            freeRam(25);
            int id = place(w);
            freeRam(70);
            // Clears earlier toasts so the latest one can only come from this click.
            ShadowToast.reset();
            // The click sends the button's broadcast, which broadcastTo then finds and passes to
            // the provider.
            shadowOf(widgets).getViewFor(id).findViewById(BUTTON[w]).performClick();
            provider(w).onReceive(app, broadcastTo(w));
            // Lets the cleaning work finish on the main looper before its toast is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // With ending apps turned off, the toast is expected to report nothing freed.
            assertEquals("0.00 B", ShadowToast.getTextOfLatestToast());
            assertEquals("70%", percent(id, w));
        }
    }

    @Test
    public void largeWidgetsBodyOpensMainActivity() throws Exception {
        // Only the two large kinds, indexes 0 and 1, are expected to open MainActivity from the
        // widget body.
        int[] body = {R.id.reLaWidget, R.id.reLaWidgetDark};
        for (int w = 0; w < 2; w++) {
            shadowOf(widgets).getViewFor(place(w)).findViewById(body[w]).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void removingTheLastOfAKindStopsItsAlarm() throws Exception {
        for (int w = 0; w < 4; w++) {
            int id = place(w);
            // A second widget of the same kind, at id + 10, keeps that kind in use after the first
            // deletion.
            shadowOf(widgets).bindAppWidgetId(id + 10, new ComponentName(app, WIDGETS.get(w)));
            AppWidgetProvider provider = provider(w);
            provider.onReceive(app, new Intent(ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, id + 10));
            // Deleting one of two widgets must leave the service alarm armed.
            assertNotNull(alarmFor(w));
            provider.onReceive(app, new Intent(ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, id));
            // DISABLED is what the system sends once the last widget of a provider is gone; only
            // after it must the alarm be gone.
            provider.onReceive(app, new Intent(ACTION_APPWIDGET_DISABLED));
            assertNull(alarmFor(w));
        }
    }

    /**
     * Binds id 100 + w to provider w, sends ENABLED to arm the alarm and UPDATE naming the id to
     * draw it, and returns the id, e.g. w = 2 places id 102 on OneClickWidgetSmall.
     */
    int place(int w) throws Exception {
        int id = 100 + w;
        shadowOf(widgets).bindAppWidgetId(id, new ComponentName(app, WIDGETS.get(w)));
        provider(w).onReceive(app, new Intent(ACTION_APPWIDGET_ENABLED));
        provider(w).onReceive(app, new Intent(ACTION_APPWIDGET_UPDATE).putExtra(EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    AppWidgetProvider provider(int w) throws Exception {
        // Builds a new provider for each call, as the framework creates a receiver for each
        // broadcast, so providers cannot keep state in fields between broadcasts.
        return WIDGETS.get(w).getDeclaredConstructor().newInstance();
    }

    String percent(int id, int w) {
        // Reads the text from the view the shadow manager built out of the provider's latest
        // RemoteViews for this id.
        return ((TextView) shadowOf(widgets).getViewFor(id).findViewById(PERCENT[w])).getText().toString();
    }

    Intent broadcastTo(int w) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Takes the most recent broadcast; if none was sent, the get throws instead of returning.
        Intent last = sent.get(sent.size() - 1);
        // Fails unless that broadcast targets provider w, so a broadcast aimed at the wrong kind
        // is caught.
        assertEquals(WIDGETS.get(w).getName(), last.getComponent().getClassName());
        return last;
    }

    /**
     * Returns the first scheduled alarm whose PendingIntent starts the service of kind w, or null
     * when that kind has no alarm.
     */
    ScheduledAlarm alarmFor(int w) {
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName().equals(SERVICES.get(w).getName())) {
                return alarm;
            }
        }
        return null;
    }

    void freeRam(int percent) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // availMem is in bytes: total KB × 1024 × percent / 100, with long arithmetic and the
        // division last, e.g. 4,000,000 KB at 25% gives 1,024,000,000.
        info.availMem = StorageUtils.getTotalMemoryKb() * 1024L * percent / 100;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(info);
    }
}
