/*
 * Drives the dashboard activity under Robolectric, with the app's process list and background
 * kills replaced by an in-memory model. install registers a package with the shadow package
 * manager and adds it to the shared running list. The Processes shadow reports that list as the
 * running processes. The Kills shadow removes a name and adds 64 MB of free memory for each kill.
 * setUp resets the list and the animator flags, sets free memory to a quarter of total, and mounts
 * external storage with 1,000,000 blocks of which 250,000 are available, so tests begin from 25%
 * free RAM and storage. Each test calls start, acts through click, boost or the controller, then
 * advances the main looper with idle so posted and delayed work runs before its assertions.
 */
package com.lorvono.master.antivirus.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.PermissionDialog;
import com.lorvono.master.antivirus.main.dashboard.DashboardController;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.StorageUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;
import com.lorvono.master.antivirus.views.ColoredBackgroundView;
import com.lorvono.master.antivirus.z_utils.ProcessManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Both shadows are active for every test here; instrumentedPackages has Robolectric instrument the
 * app's own z_utils and dashboard packages, which is what lets the Processes shadow replace
 * ProcessManager, a class outside the Android SDK.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DashboardJobsTest.Processes.class, DashboardJobsTest.Kills.class},
        instrumentedPackages = {"com.lorvono.master.antivirus.z_utils", "com.lorvono.master.antivirus.main.dashboard"})
public class DashboardJobsTest {
    // Bytes in a mebibyte; each simulated kill frees 64 of these, so two kills give the 128.00 MB
    // text and the 128 * MB total checked after a boost.
    static final long MB = 1024 * 1024;
    static final String COLOR = "com.lorvono.master.antivirus.color", STORE = "details?id=com.lorvono.master.antivirus";
    // Expected storage strings from the block counts registered in setUp at 4096 bytes per block:
    // 250,000 available blocks give FREE, and 1,000,000 blocks give SIZE, which is 4,096,000,000
    // bytes.
    static final String FREE = StorageUtils.formatFileSize(250000 * 4096L), SIZE = StorageUtils.formatFileSize(4096000000L);
    final Context app = RuntimeEnvironment.getApplication();
    // Device total in bytes; tests set free memory as fractions of it, e.g. total / 4 for the 25%
    // the dashboard starts with and total / 2 for 50%.
    final long total = StorageUtils.getTotalMemoryKb() * 1024L;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    // Static shadow of ProcessManager whose running list is what the app sees as running
    // processes; setUp clears it, install appends to it and Kills removes from it.
    @Implements(value = ProcessManager.class, isInAndroidSdk = false)
    public static class Processes {
        /**
         * Static, so it survives from one test to the next unless setUp clears it; a name listed
         * twice yields two processes.
         */
        public static final List<String> running = new ArrayList<>();

        @Implementation
        public static List<ProcessManager.Process> getRunningProcesses() throws Exception {
            // The name-taking Process constructor is not accessible from the test, so it is opened
            // by reflection; one Process is built per listed name, in list order, and an empty
            // list gives an empty result.
            Constructor<ProcessManager.Process> c = ProcessManager.Process.class.getDeclaredConstructor(String.class);
            c.setAccessible(true);
            List<ProcessManager.Process> list = new ArrayList<>();
            for (String name : running) list.add(c.newInstance(name));
            return list;
        }
    }

    // Shadows ActivityManager so that killing a background package acts on the simulated running
    // list and on the free memory the app reads.
    @Implements(ActivityManager.class)
    public static class Kills extends ShadowActivityManager {
        @Implementation
        protected void killBackgroundProcesses(String name) {
            // Memory grows only when the name was actually running, so killing a whitelisted or
            // already ended app, or the same app twice, leaves free memory unchanged; e.g. 25%
            // free plus two kills gives total / 4 + 128 MB.
            if (Processes.running.remove(name)) {
                setFreeMemory(freeMemory() + 64 * MB);
            }
        }
    }

    @Before
    public void setUp() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        Processes.running.clear();
        // These static animation flags persist between tests in the same JVM, so they are reset
        // here to keep state from an earlier test's animations from carrying over.
        ViewAnimator.fadeOutBlocked = ViewAnimator.fadeInBlocked = false;
        ViewAnimator.slideInBottomRunning = ViewAnimator.slideOutBottomRunning = false;
        // A quarter of total gives the 25% that tests read before they change memory.
        setFreeMemory(total / 4);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registers 1,000,000 total blocks, 0 free and 250,000 available for the external storage
        // path, which the dashboard reports as 25% free.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 0, 250000);
    }

    // Replaces the shadow's memory info with a new one that has only availMem set, so each call
    // overrides any earlier value; the dashboard picks the change up on its next refresh.
    static void setFreeMemory(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(info);
    }

    // Reads free memory back the way the app does, so Kills can add to the current value.
    static long freeMemory() {
        return StorageUtils.getAvailableMemory(RuntimeEnvironment.getApplication());
    }

    // setup() runs create, start, resume and makes the activity visible; the extra idle second
    // lets work posted during start-up run. Each call builds a fresh activity, which the help test
    // uses to check first-start behaviour across launches.
    void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1);
    }

    // Runs main looper tasks due within the given seconds while advancing the clock, so posted and
    // delayed UI work settles after each action.
    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    // Moves the clock 8 seconds and then idles 2 more, enough for a pending periodic dashboard
    // refresh to come due and run if the activity is resumed.
    static void refreshDue() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(8));
        idle(2);
    }

    View view(int id) {
        return activity.findViewById(id);
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    // performClick returns true only when a click listener is attached, so this also checks the
    // view is wired; two seconds of idling let panel animations finish.
    void click(int id) {
        assertTrue(view(id).performClick());
        idle(2);
    }

    // Only VISIBLE counts; INVISIBLE and GONE both read as hidden.
    boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    // Registers an installed package and marks it running. System apps get FLAG_SYSTEM and a
    // /system/app source path, user apps a /data/app path and no flags; the boost tests rely on
    // this to find one icon in the user group and one in the system group.
    void install(String pkg, String label, boolean system) {
        ApplicationInfo info = new ApplicationInfo();
        info.packageName = info.processName = pkg;
        info.nonLocalizedLabel = label;
        info.sourceDir = info.publicSourceDir = (system ? "/system/app/" : "/data/app/") + pkg + ".apk";
        info.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = info;
        shadowOf(app.getPackageManager()).installPackage(p);
        Processes.running.add(pkg);
    }

    // Sets up two closable apps and one whitelisted app, and stores 7 apps already closed so later
    // counts show the increment: 7 + 2 after a boost gives 9, and 7 + 1 after a single stop gives
    // 8.
    void runThreeApps() {
        install("com.example.user", "User app", false);
        install("com.example.sys", "System app", true);
        install("com.example.kept", "Kept app", false);
        AppSettings.saveWhitelist(new ArrayList<>(Arrays.asList("com.example.kept")), app);
        UsageStats stats = new UsageStats(app);
        stats.setTotalAppsClosed(7);
        stats.saveStats(false);
    }

    // The boost is triggered by a raw ACTION_DOWN at (1, 1) rather than performClick, so it goes
    // through the button's touch handling; four seconds of idling let the kills and the result
    // panel finish.
    void boost() {
        view(R.id.btnOneClick).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle(4);
    }

    // Adds an activity for pkg with the given filter so implicit intents, such as launcher or
    // settings actions, resolve to it.
    void addActivity(String pkg, IntentFilter filter) {
        ComponentName name = new ComponentName(pkg, pkg + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(name);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(name, filter);
    }

    // Pops the next intent the activity started, so each call consumes one and successive calls
    // see later starts.
    Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    // Checks the storage and last-action text after start, then checks that memory changes appear
    // only through the periodic refresh while the activity is resumed.
    @Test
    public void liveDashboardShowsStorageLastActionAndRefreshesOnlyWhileResumed() {
        start();
        assertEquals("25%", text(R.id.tvInfoViewSpacePercentage));
        assertEquals(FREE, text(R.id.tvSdFreeValue));
        assertEquals(SIZE, text(R.id.tvSdTotalValue));
        assertEquals(new SimpleDateFormat("EEE dd MMM yyyy HH:mm").format(new UsageStats(app).getLastUpdateTime()),
                text(R.id.tvLastAction));

        setFreeMemory(total / 2);
        refreshDue();
        assertEquals("50%", text(R.id.tvOneClickPercentage));
        // While paused the due refresh must not run, so the 75% set below stays unseen and the
        // ring keeps showing 50%.
        controller.pause();
        setFreeMemory(total / 4 * 3);
        refreshDue();
        assertEquals("50%", text(R.id.tvOneClickPercentage));
        // Resuming refreshes within one second, showing 75% without another 8-second wait.
        controller.resume();
        idle(1);
        assertEquals("75%", text(R.id.tvOneClickPercentage));
        // At 75% free the coloured background must hold this colour.
        assertEquals(Color.rgb(40, 113, 255), ((ColoredBackgroundView) view(R.id.vColoredBackground)).getColor());
    }

    @Test
    public void startRestoresTheBackupInTheAppsOwnExternalFolder() throws Exception {
        // A whitelist backup in the app's external files folder, one package per line, is restored
        // into the saved whitelist when the activity starts.
        Files.write(new File(app.getExternalFilesDir(null), "whitelist.txt").toPath(), Arrays.asList("com.example.kept"));
        start();
        assertEquals(Arrays.asList("com.example.kept"), AppSettings.loadWhitelist(app));
    }

    @Test
    public void boostEndsTheAppsOffTheWhitelistAndShowsThem() {
        runThreeApps();
        ColorDrawable userIcon = new ColorDrawable(), sysIcon = new ColorDrawable();
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.user", userIcon);
        shadowOf(app.getPackageManager()).setUnbadgedApplicationIcon("com.example.sys", sysIcon);
        start();
        boost();

        // Both the result layout and its one-touch info section must show, while the all-done view
        // is reserved for boosts that end no apps.
        assertTrue(shown(R.id.reLaResult) && shown(R.id.liLaResultInfoOneTouch));
        assertEquals("128.00 MB", text(R.id.tvNewFreeMemory));
        assertFalse(shown(R.id.liLaAllDone));
        // The whitelisted app is the only process left running.
        assertEquals(Arrays.asList("com.example.kept"), Processes.running);
        ViewGroup userIcons = (ViewGroup) view(R.id.flLaClosedUserAppsIcons);
        // One icon per ended app in each group: the user app under the user icons and the system
        // app under the system icons.
        assertEquals(1, userIcons.getChildCount());
        assertEquals(1, ((ViewGroup) view(R.id.flLaClosedSystemAppsIcons)).getChildCount());
        UsageStats stats = new UsageStats(app);
        assertEquals(128 * MB, stats.getTotalFreedMemory());
        assertEquals(9, stats.getTotalAppsClosed());
        assertEquals("9", text(R.id.tvTotalAppsClosed));
        assertEquals("2", text(R.id.tvClosedAppsCount));
        // The best free percent is 100 divided by the total-to-free ratio in KB, rounded; e.g.
        // 4,194,304 KB total and 1,179,648 KB free give 100 / 3.5556 = 28.125, stored as 28.
        assertEquals(Math.round(100 / ((double) (total / 1024) / (freeMemory() / 1024))), stats.getBestFreeMemoryPercent());

        // Tapping an ended app's icon opens its detail panel; the package line adds how often that
        // app was closed, once here.
        userIcons.getChildAt(0).performClick();
        idle(1);
        assertTrue(shown(R.id.reLaAdditionalAppInfo));
        assertEquals("User app", text(R.id.tvAppName));
        assertEquals("com.example.user (1x )", text(R.id.tvPackageName));
        // Whitelisting from the panel saves at once and relabels the button.
        click(R.id.tvAddToWhitelist);
        assertEquals(app.getString(R.string.on_whitelist), text(R.id.tvAddToWhitelist));
        assertTrue(AppSettings.loadWhitelist(app).contains("com.example.user"));

        click(R.id.btnShareOneTouch);
        Dialog share = ShadowDialog.getLatestDialog();
        // Focus is delivered as gained, lost and gained again before the card is inspected, and
        // the card must still hold two children after the repeated focus change.
        share.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        share.getWindow().getDecorView().dispatchWindowFocusChanged(false);
        share.getWindow().getDecorView().dispatchWindowFocusChanged(true);
        idle(1);
        ViewGroup card = share.findViewById(R.id.liLaSharePicAndTv);
        assertEquals(2, card.getChildCount());
        // Drawing the second child into a 400×400 bitmap gives bounds to the icon drawables set in
        // the package manager, so their positions can be compared.
        card.getChildAt(1).draw(new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888)));
        assertEquals(userIcon.getBounds().left, sysIcon.getBounds().left);
        // The system icon is drawn in the same column as the user icon, 40 pixels lower.
        assertEquals(userIcon.getBounds().top + 40, sysIcon.getBounds().top);
        assertTrue(share.findViewById(R.id.btnShare).performClick());
        // The share button starts a chooser whose wrapped send intent carries a PNG stream.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".png"));
    }

    @Test
    public void boostShowsTheClosedAppIconsLastRow() {
        for (int i = 0; i < 10; i++) install("com.example.app" + i, "App " + i, false);
        start();
        boost();
        ViewGroup icons = (ViewGroup) view(R.id.flLaClosedUserAppsIcons);
        // With ten ended apps, the tenth icon starts at the left edge and its bottom meets the
        // container's height, so the last row is fully shown and nothing extends below it.
        assertEquals(0, icons.getChildAt(9).getLeft());
        assertEquals(icons.getChildAt(9).getBottom(), icons.getHeight());
    }

    @Test
    public void runningAppsPanelStartsDetailsWhitelistsAndStopsApps() {
        runThreeApps();
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        addActivity("com.example.user", launcher);
        start();
        // Tapping the RAM ring opens the running-apps panel without ending anything.
        click(R.id.oneClickRingColor);
        assertTrue(shown(R.id.lilaResultRam));
        assertEquals(1, ((ViewGroup) view(R.id.flLaClosedSystemAppsLayoutContainer)).getChildCount());
        // User app rows are found by a tag equal to the package name.
        view(R.id.flLaClosedUserAppsLayoutContainer).findViewWithTag("com.example.user").performClick();
        idle(1);
        assertTrue(shown(R.id.reLaAdditionalAppInfoRam));
        assertEquals("User app", text(R.id.tvAppNameRam));
        // Nothing was closed from this panel yet, so the count reads 0x.
        assertEquals("0x", text(R.id.tvAppWasClosedCount));
        click(R.id.btnRamStartApp);
        // Start App launches the package's launcher activity registered above.
        assertEquals("com.example.user.Main", started().getComponent().getClassName());
        click(R.id.btnRamMoreInfos);
        // More Infos opens the package details screen through a package: URI.
        assertEquals("package:com.example.user", started().getDataString());
        click(R.id.btnAddToWhitelist);
        assertTrue(AppSettings.loadWhitelist(app).contains("com.example.user"));
        // A second tap removes the package again, so the button toggles whitelist membership.
        click(R.id.btnAddToWhitelist);
        assertFalse(AppSettings.loadWhitelist(app).contains("com.example.user"));
        click(R.id.btnRamStopApp);
        // Stopping one app raises its count to 1x and the saved total from 7 to 8.
        assertEquals("1x", text(R.id.tvAppWasClosedCount));
        assertEquals(8, new UsageStats(app).getTotalAppsClosed());
        click(R.id.btnStopAllApps);
        // Stop all ends the remaining non-whitelisted app, leaving only the whitelisted one.
        assertEquals(Arrays.asList("com.example.kept"), Processes.running);
    }

    @Test
    public void boostWithEndAppsOffShowsAllDone() {
        runThreeApps();
        AppSettings settings = new AppSettings();
        settings.loadSettings(app);
        // Turns off ending apps in the one-click boost; it is saved before start so the activity
        // reads it.
        settings.setOneClickEndAppsChecked(false);
        settings.saveSettings(app);
        start();
        boost();
        assertTrue(shown(R.id.liLaAllDone));
        // No kill happened: all three apps stay running and the closed total keeps its preset 7.
        assertEquals(3, Processes.running.size());
        assertEquals(7, new UsageStats(app).getTotalAppsClosed());
    }

    @Test
    public void storageRingsOpenTheSpacePanelAndPanelsSwapOrClose() {
        start();
        click(R.id.infoViewSpace);
        assertTrue(shown(R.id.liLaResultSpace));
        assertEquals(app.getString(R.string.free_space), text(R.id.tvTitle));
        assertEquals(SIZE, text(R.id.tvResultSpaceTotalInternal));
        // The panel's free line pairs FREE with its own percentage, which reads 24% for these
        // block counts.
        assertEquals(FREE + " " + app.getString(R.string.is_free)
                + " (24%)", text(R.id.tvResultSpaceFreeInternal));
        assertEquals(app.getString(R.string.total_free) + ": " + FREE,
                text(R.id.tvTotalFree));

        // Tapping the other storage ring while the space panel shows closes it, and tapping again
        // reopens it.
        click(R.id.infoViewSpace1);
        assertFalse(shown(R.id.reLaResult));
        click(R.id.infoViewSpace1);
        assertTrue(shown(R.id.liLaResultSpace));
        // Opening the RAM panel replaces the space panel rather than stacking on top of it.
        click(R.id.oneClickRingColor);
        assertTrue(shown(R.id.lilaResultRam));
        assertFalse(shown(R.id.liLaResultSpace));
    }

    @Test
    public void batteryButtonShowsTheBatteryPanel() {
        // Sticky battery broadcast read at start: level 55 of scale 100, temperature 312 in tenths
        // of a degree, 4100 mV, discharging.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 55)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312)
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        start();
        click(R.id.btnBatteryStats);
        assertTrue(shown(R.id.liLaResultBattery));
        assertEquals("55% (" + app.getString(R.string.battery_status_discharging) + ")",
                text(R.id.tvCurrentBatteryStateText));
        // 312 tenths is 31.2 degrees, shown as the whole number 31.
        assertEquals("31 °C", text(R.id.tvCurrentBatteryTemperatureText2));
        assertEquals("4100 mV", text(R.id.tvCurrentBatteryVoltText));
        // At 55% the icon comes from ic_battery_3.
        assertEquals(R.drawable.ic_battery_3,
                shadowOf(((ImageView) view(R.id.ivBatteryIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(new UsageStats(app).getLastChargeTime()),
                text(R.id.tvLastTimeChargedText));

        // Registered so the power-usage-summary action resolves when the stats button starts it.
        addActivity("com.android.settings", new IntentFilter(Intent.ACTION_POWER_USAGE_SUMMARY));
        click(R.id.btnOpenAppBatteryStats);
        assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
    }

    @Test
    public void closeAndBackHideTheHelpThenThePanelThenFinish() {
        start();
        // With the first-start help overlay showing, back hides it before doing anything else.
        activity.onBackPressed();
        assertFalse(shown(R.id.reLaHelpScreen));
        click(R.id.infoViewSpace);
        click(R.id.btnClose);
        assertFalse(shown(R.id.reLaResult));
        click(R.id.infoViewSpace);
        // Back with a panel open closes it and keeps the activity; only the next back finishes it.
        activity.onBackPressed();
        idle(2);
        assertFalse(shown(R.id.reLaResult) || activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tilesOpenTheirScreensWithTheColour() {
        start();
        int[] tiles = {R.id.btnCleanUp, R.id.btnAppManager, R.id.btnPrivacy, R.id.btnAutoCleanUp, R.id.btnOneClickSettings};
        String[] screens = {"CleanUpActivity", "AppManagerActivity", "AppManagerActivity", "AutoCleanersActivity",
                "OneClickCleanUpSettingsActivity"};
        for (int i = 0; i < tiles.length; i++) {
            click(tiles[i]);
            Intent intent = started();
            // Each tile opens its screen; the privacy tile opens the app manager as well, told
            // apart by the privacy extra.
            assertTrue(intent.getComponent().getClassName().endsWith("." + screens[i]));
            // The colour extra must equal the current background colour; the default of 1 makes a
            // missing extra fail.
            assertEquals(((ColoredBackgroundView) view(R.id.vColoredBackground)).getColor(),
                    intent.getIntExtra(COLOR, 1));
            assertEquals(tiles[i] == R.id.btnPrivacy, intent.getBooleanExtra("privacy", false));
        }
    }

    @Test
    public void helpShowsOnFirstStartOnlyAndHidesOnTap() {
        start();
        // The overlay shows on the first start and tapping it hides it; the next start shows it
        // stays hidden afterwards.
        click(R.id.reLaHelpScreen);
        assertFalse(shown(R.id.reLaHelpScreen));
        start();
        assertFalse(shown(R.id.reLaHelpScreen));
        // Forcing the stored flag back to true makes the next start show the overlay again.
        app.getSharedPreferences("AshPreferences", 0).edit().putBoolean("firstStart", true).commit();
        start();
        assertTrue(shown(R.id.reLaHelpScreen));
        // The optimize button also dismisses the overlay.
        click(R.id.btnOptimize);
        assertFalse(shown(R.id.reLaHelpScreen));
    }

    @Test
    public void headerShowsAboutLikeDialogAndSettings() {
        start();
        click(R.id.btnInfo);
        // The info dialog's text begins with the app name and version line.
        assertTrue(((TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString().startsWith("Master Antivirus 1.0\n"));

        click(R.id.btnRecommendThisApp);
        Dialog like = ShadowDialog.getLatestDialog();
        like.findViewById(R.id.tvFacebook).performClick();
        assertEquals("https://www.facebook.com/example.apps/", started().getDataString());
        like.findViewById(R.id.tvRateUs).performClick();
        assertEquals("market://" + STORE, started().getDataString());
        like.findViewById(R.id.tvRecommend).performClick();
        assertTrue(started().getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/" + STORE));
        // With activity checking on, starting an unresolved intent fails: the market link finds no
        // handler, and Rate then opens the https store link, which resolves to the store activity
        // registered below.
        shadowOf(activity.getApplication()).checkActivities(true);
        IntentFilter https = new IntentFilter(Intent.ACTION_VIEW);
        https.addCategory(Intent.CATEGORY_DEFAULT);
        https.addDataScheme("https");
        addActivity("com.android.vending", https);
        like.findViewById(R.id.tvRateUs).performClick();
        assertEquals("https://play.google.com/store/apps/" + STORE, started().getDataString());

        click(R.id.btnSettings);
        Intent settings = started();
        assertEquals(UserSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen receives the dashboard's current colour.
        assertEquals(DashboardController.currentColor, settings.getIntExtra(COLOR, 1));
    }

    @Test
    public void statsPageShowsMemorySwitchesAndSavedTotals() {
        UsageStats stats = new UsageStats(app);
        stats.setTotalFreedMemory(5 * MB);
        stats.setTotalAppsClosed(7);
        stats.setAutoCleanCount(3);
        // Two hours in milliseconds, shown as 2.0 hours.
        stats.setSchedulerMillis(2 * 3600000L);
        stats.saveStats(false);
        AppSettings settings = new AppSettings();
        settings.setAutoCleanUpActivated(true);
        settings.saveSettings(app);
        start();
        assertEquals("25% " + app.getString(R.string.is_free), text(R.id.tvMemInfo));
        // Total and free memory are shown in whole MB, rounded from bytes.
        assertEquals(Math.round(total / 1024 / 1024.0) + " MB", text(R.id.tvTotalMemory));
        assertEquals(Math.round(total / 4 / 1024 / 1024.0) + " MB", text(R.id.tvFreeMemory));
        // The scheduler was never enabled, so it reads off; auto clean was saved as on.
        assertEquals(app.getString(R.string.off), text(R.id.tvSchedulerEnabled));
        assertEquals(app.getString(R.string.on), text(R.id.tvAutoCleanUpEnabled));
        assertEquals("5.00 MB", text(R.id.tvTotalFreedMem));
        assertEquals("7", text(R.id.tvTotalAppsClosed));
        assertEquals("3", text(R.id.tvAutoCleanUpTimes));
        assertEquals("2.0 " + app.getString(R.string.hours), text(R.id.tvSchedulerTotalHours));
    }

    @Test
    public void permissionDialogAsksForStorageAndTheAnswerIsHandled() {
        start();
        // On first start without storage permission, a PermissionDialog is already showing.
        Dialog asking = ShadowDialog.getLatestDialog();
        assertTrue(asking instanceof PermissionDialog && asking.isShowing());
        // Next requests WRITE_EXTERNAL_STORAGE and dismisses the dialog.
        asking.findViewById(R.id.btnNext).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertFalse(asking.isShowing());
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A denied answer is reported with this toast text.
        assertEquals("WRITE_CONTACTS Denied", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, a pause and resume must not show the dialog again, so
        // the shown-dialog count stays the same.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int dialogs = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
