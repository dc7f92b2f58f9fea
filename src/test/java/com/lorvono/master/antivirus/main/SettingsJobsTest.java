/*
 * Exercises UserSettingsActivity under Robolectric. Each test seeds settings, usage stats,
 * preferences, permissions or build tags, opens the screen with open, taps a control with click,
 * and then checks what the screen stored, broadcast, started or toasted. Both helpers idle the
 * main looper for one second after acting, so posted work completes before assertions. Settings
 * are saved on pause, which the widget test drives through the activity controller to see update
 * alarms armed.
 */
package com.lorvono.master.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.oneclicksettings.OneClickCleanUpSettingsActivity;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.DensityUtils;
import com.lorvono.master.antivirus.widget.WidgetJobsTest;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Launcher permission that shortcut creation needs; granting it up front lets the button
     * broadcast without asking.
     */
    private static final String SHORTCUT = "com.android.launcher.permission.INSTALL_SHORTCUT";

    /**
     * Builds and resumes a fresh settings screen, then runs one second of queued work.
     */
    private static UserSettingsActivity open() {
        UserSettingsActivity activity = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void widgetIntervalIsSavedAndReArmsEachPlacedWidgetOnlyWhenChanged() {
        // Binds one widget id per provider class, starting at id 7, so every placed widget type
        // should get an update alarm.
        for (int i = 0; i < WidgetJobsTest.WIDGETS.size(); i++) {
            shadowOf(AppWidgetManager.getInstance(app)).bindAppWidgetId(7 + i, new ComponentName(app, WidgetJobsTest.WIDGETS.get(i)));
        }
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Pausing without any change must not arm alarms.
        ActivityController<UserSettingsActivity> unchanged = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        unchanged.pause();
        ShadowLooper.idleMainLooper();
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        ActivityController<UserSettingsActivity> controller = Robolectric.buildActivity(UserSettingsActivity.class).setup();
        ((Spinner) controller.get().findViewById(R.id.spinWidgetUpdateInterval)).setSelection(1);
        // Choosing interval index 1 and pausing saves the index and re-arms alarms; index 1 gives
        // the 5-minute repeat checked below.
        controller.pause();
        ShadowLooper.idleMainLooper();

        AppSettings settings = new AppSettings();
        assertTrue(settings.loadSettings(app));
        assertEquals(1, settings.getWidgetUpdateInterval());
        Set<String> armed = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every armed alarm repeats every 5 minutes, 300,000 ms.
            assertEquals(5 * 60 * 1000, alarm.interval);
            armed.add(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
        // The armed alarms start exactly the widget update services, one set entry per service
        // class.
        assertEquals(WidgetJobsTest.SERVICES.stream().map(Class::getName).collect(Collectors.toSet()), armed);
    }

    @Test
    public void showHelpBringsTheHelpOverlayBackAfterAppsWereClosed() {
        // A non-zero closed count and firstStart false would keep the help overlay hidden, so Show
        // Help must bring it back on its own.
        UsageStats stats = new UsageStats(app);
        stats.setTotalAppsClosed(12);
        stats.saveStats(false);
        app.getSharedPreferences("AshPreferences", 0).edit().putBoolean("firstStart", false).commit();
        UserSettingsActivity activity = open();
        click(activity, R.id.btnShowHelp);

        // Show Help starts MainActivity and finishes settings; a new MainActivity built from that
        // intent shows the help overlay.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, main.findViewById(R.id.reLaHelpScreen).getVisibility());
    }

    @Test
    public void oneTouchSettingsButtonOpensItsScreen() {
        UserSettingsActivity activity = open();
        click(activity, R.id.btnOneTouchSettings);
        assertEquals(OneClickCleanUpSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createShortcutBroadcastsAMainActivityShortcut() {
        // With the permission already granted, tapping creates the shortcut broadcast at once.
        shadowOf(app).grantPermissions(SHORTCUT);
        click(open(), R.id.btnCreateShortcut);
        assertShortcutSent();
    }

    @Test
    public void shortcutPermissionIsAskedForThenGrantedOrDenied() {
        UserSettingsActivity activity = open();
        click(activity, R.id.btnCreateShortcut);
        // Without the permission nothing is broadcast; the request uses code 16 with the shortcut
        // permission first.
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertEquals(16, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(SHORTCUT, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        // An empty result, as when the request is cancelled, is ignored.
        activity.onRequestPermissionsResult(16, new String[0], new int[0]);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Denial sends nothing and shows a toast beginning with the permission-denied text.
        activity.onRequestPermissionsResult(16, new String[]{SHORTCUT}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.permission_denied)));
        activity.onRequestPermissionsResult(16, new String[]{SHORTCUT}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertShortcutSent();
    }

    /**
     * Requires exactly one broadcast: an install-shortcut action named Master Antivirus, whose
     * launch intent targets MainActivity and which carries an icon resource.
     */
    private void assertShortcutSent() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(1, sent.size());
        Intent shortcut = sent.get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
        assertEquals("Master Antivirus", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertEquals(MainActivity.class.getName(),
                ((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
        assertNotNull(shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
    }

    @Test
    public void resetKilledAppsDeletesBothCounterFiles() throws Exception {
        // The killed-apps counter file exists both in the app's data dir and in its external dir;
        // the reset must remove both and confirm with a toast.
        File internal = new File(app.getApplicationInfo().dataDir, "stpdapps.s");
        File external = new File(AppSettings.getExternalAppDir(app), "stpdapps.s");
        external.getParentFile().mkdirs();
        assertTrue(internal.createNewFile() && external.createNewFile());
        click(open(), R.id.btnResetKilledAppsCounter);
        assertFalse(internal.exists() || external.exists());
        assertEquals(app.getString(R.string.reset_killed_apps_counter_done), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resetHighestRamSetsTheStatisticBack() {
        UsageStats stats = new UsageStats(app);
        stats.setBestFreeMemoryPercent(87);
        stats.saveStats(false);
        click(open(), R.id.btnResetHighestRamEver);
        // The reset sets the best free percent back to 1, not 0.
        assertEquals(1, new UsageStats(app).getBestFreeMemoryPercent());
        assertEquals("Done", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootSwitchOnAnUnrootedDeviceToastsAndUnticks() {
        // release-keys build tags make the device count as not rooted.
        ShadowBuild.setTags("release-keys");
        assertFalse(DensityUtils.isDeviceRooted());
        UserSettingsActivity activity = open();
        CheckBox root = (CheckBox) activity.findViewById(R.id.cbRootEnabled);
        // The root checkbox is hidden on unrooted devices, yet a click still unticks it, stores
        // false and shows the not-rooted toast.
        assertEquals(View.GONE, root.getVisibility());
        root.performClick();
        assertFalse(root.isChecked());
        assertFalse(DensityUtils.isRootEnabled(app));
        assertEquals(app.getString(R.string.not_rooted), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rootSwitchOnARootedDeviceShowsTheStoredChoiceAndStoresUnticking() {
        // test-keys tags make the device count as rooted, so the checkbox shows and reflects the
        // stored choice.
        ShadowBuild.setTags("test-keys");
        DensityUtils.setRootEnabled(app, true);
        CheckBox root = (CheckBox) open().findViewById(R.id.cbRootEnabled);
        assertEquals(View.VISIBLE, root.getVisibility());
        assertTrue(root.isChecked());
        root.performClick();
        assertFalse(DensityUtils.isRootEnabled(app));
        // Unticking on a rooted device stores the choice without any toast.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void tappingTheTitleBarAnimatesAndLeaves() {
        UserSettingsActivity activity = open();
        View title = activity.findViewById(R.id.reLaTitle);
        // No animation before the tap; tapping the title starts one and finishes the screen.
        assertNull(title.getAnimation());
        title.performClick();
        assertNotNull(title.getAnimation());
        assertTrue(activity.isFinishing());
    }
}
