/*
 * Robolectric tests for the app manager screen: loading, the eight filters, the sort options, row
 * details, per-app and bulk actions, whitelist and privacy modes, and reloading on return. Each
 * test installs packages through the shadow PackageManager and opens the activity, optionally with
 * a boolean mode extra. It then reads group labels from the list adapter and views from the list
 * rows. AsyncTasks run in place, so loading finishes during setup. Files such as whitelist.txt are
 * read directly from the app's data directory.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppListStore;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerJobsTest {

    /**
     * Used as a requested permission. The privacy views show it by its readable name, "Read
     * contacts".
     */
    static final String CONTACTS = "android.permission.READ_CONTACTS";
    final Application ctx = RuntimeEnvironment.getApplication();
    ActivityController<AppManagerActivity> controller;
    AppManagerActivity activity;

    @Before
    public void runTasksInPlace() {
        // Runnable::run as the executor makes each task's background work run at once on the
        // calling thread, so no extra waiting is needed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    // sourceDir says where the app lives (dir); its size is that of a file of `size` bytes (publicSourceDir)
    PackageInfo install(String pkg, String label, int flags, String dir, int size, long time, String... perms) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.versionName = "2.1";
        p.firstInstallTime = time;
        // The update time is one after the install time, so details can tell the dates apart.
        // Example: time 1000 shows 1000 and 1001.
        p.lastUpdateTime = time + 1;
        p.requestedPermissions = perms;
        ApplicationInfo ai = p.applicationInfo = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        ai.flags = flags;
        ai.sourceDir = dir + "/" + label + ".apk";
        // The file is named after the label in the cache directory, so two installs with the same
        // label share one file and the later size wins.
        File apk = new File(ctx.getCacheDir(), label + ".apk");
        try (RandomAccessFile file = new RandomAccessFile(apk, "rw")) {
            // setLength gives the file exactly size bytes without writing them. Example: 2048 is
            // shown as "2.00 KB".
            file.setLength(size);
        }
        ai.publicSourceDir = apk.getPath();
        // Installing a PackageInfo with a known package name replaces the earlier entry. The tests
        // rely on this to change fields after install.
        shadowOf(ctx.getPackageManager()).installPackage(p);
        return p;
    }

    static String ownProcessName() throws Exception {
        // /proc/self/cmdline is the test JVM's command line, and the text before its first NUL is
        // the program name. A package installed under that name counts as running, as filter 3
        // shows by listing only Run.
        String cmdline = new String(Files.readAllBytes(new File("/proc/self/cmdline").toPath()));
        return cmdline.substring(0, cmdline.indexOf('\0')).trim();
    }

    AppManagerActivity open(String extra) {
        Intent intent = new Intent(ctx, AppManagerActivity.class);
        // extra is a mode key, whitelist or privacy, put in as true. null opens the plain manager.
        if (extra != null) intent.putExtra(extra, true);
        controller = Robolectric.buildActivity(AppManagerActivity.class, intent).setup();
        // Runs the work that is due at once, such as posted list updates.
        ShadowLooper.idleMainLooper();
        return activity = controller.get();
    }

    ExpandableListView list() {
        return activity.findViewById(R.id.listInstalledApps);
    }

    /**
     * Labels come from the adapter's groups in order, so they reflect the current filter and sort,
     * including groups scrolled off screen.
     */
    List<String> shown() {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list().getExpandableListAdapter().getGroupCount(); i++)
            labels.add(((AppInfo) list().getExpandableListAdapter().getGroup(i)).getLabel());
        return labels;
    }

    void select(int spinner, int pos) {
        ((Spinner) activity.findViewById(spinner)).setSelection(pos);
        // The spinner's selection listener is delivered through a posted message, so the looper
        // must run before the list changes.
        ShadowLooper.idleMainLooper();
    }

    View row(int group) {
        ShadowLooper.idleMainLooper();
        // getChildAt counts only views on screen, so the group's flat position is offset by the
        // first visible position.
        return list().getChildAt(list().getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)) - list().getFirstVisiblePosition());
    }

    View details(int group) {
        list().expandGroup(group);
        ShadowLooper.idleMainLooper();
        // Expanding a group adds its one child, the details view at child index 0.
        return list().getChildAt(list().getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0)) - list().getFirstVisiblePosition());
    }

    View screen() {
        return activity.getWindow().getDecorView();
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    int visibility(View parent, int id) {
        return parent.findViewById(id).getVisibility();
    }

    List<String> dataFile(String name) throws Exception {
        return Files.readAllLines(new File(ctx.getApplicationInfo().dataDir, name).toPath());
    }

    @Test
    public void loadListsTheUserApps() throws Exception {
        PackageInfo alpha = install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        // A SpannableString label checks that a styled label still shows as plain text.
        alpha.applicationInfo.nonLocalizedLabel = new SpannableString("Alpha"); // a styled label
        shadowOf(ctx.getPackageManager()).installPackage(alpha);
        install("com.t.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, "/system/app", 10, 1000);
        open(null);
        int total = ctx.getPackageManager().getInstalledPackages(0).size();
        // total counts every installed package, including the system app, so the counter reads n /
        // n once loading has finished.
        assertEquals(total + " / " + total, text(screen(), R.id.tvLoadedApps));
        assertEquals(View.GONE, visibility(screen(), R.id.tvLoadedApps));
        assertEquals(View.VISIBLE, visibility(screen(), R.id.listInstalledApps));
        // Filter 1 is selected by default. It leaves out the system app Sys and shows the app's
        // own package under the name Master Antivirus.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.spinnerFilter)).getSelectedItemPosition());
        assertEquals(Arrays.asList("Alpha", "Master Antivirus"), shown());
        assertEquals("Alpha", text(row(0), R.id.tvAppName));
    }

    @Test
    public void eachFilterShowsItsApps() throws Exception {
        install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        install("com.t.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, "/system/app", 10, 1000);
        // Upd is an updated system app. Filter 2 lists it with the system apps, and filter 6 lists
        // it with the user apps, but filter 7 does not.
        install("com.t.upd", "Upd", ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP, "/data/app", 10, 1000);
        install(ownProcessName(), "Run", 0, "/data/app", 10, 1000);
        // Sys is disabled; filter 7 below lists Sys alone.
        ctx.getPackageManager().setApplicationEnabledSetting("com.t.sys", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        Files.write(new File(ctx.getApplicationInfo().dataDir, "whitelist.txt").toPath(), Arrays.asList("com.t.alpha"));
        open(null);
        // Filter 0 shows every app. Filter 3 shows only Run, the app under the test's own process
        // name. Filter 4 shows only the whitelisted Alpha. Filter 6 leaves out Master Antivirus.
        String[][] expected = {{"Alpha", "Master Antivirus", "Run", "Sys", "Upd"}, {"Alpha", "Master Antivirus", "Run"},
                {"Sys", "Upd"}, {"Run"}, {"Alpha"}, {"Master Antivirus", "Sys"}, {"Alpha", "Run", "Upd"}, {"Sys"}};
        // The filters are picked one after another on a single activity.
        for (int filter = 0; filter < expected.length; filter++) {
            select(R.id.spinnerFilter, filter);
            assertEquals("filter " + filter, Arrays.asList(expected[filter]), shown());
        }
    }

    @Test
    public void eachSortOrdersTheListAndBatteryOpensTheSystemScreen() throws Exception {
        // Alpha: 200 bytes, installed at 2000, two permissions. Beta: 100 bytes, installed at
        // 3000, none. Gamma: 300 bytes, installed at 1000, one permission.
        install("com.t.alpha", "Alpha", 0, "/data/app", 200, 2000, CONTACTS, "android.permission.SEND_SMS");
        install("com.t.beta", "Beta", 0, "/data/app", 100, 3000);
        PackageInfo gamma = install("com.t.gamma", "Gamma", 0, "/data/app", 300, 1000, "android.permission.CALL_PHONE");
        gamma.lastUpdateTime = 5000; // installed first, updated last: the date sort goes by the install date
        shadowOf(ctx.getPackageManager()).installPackage(gamma);
        open(null);
        // Filter 6 leaves out Master Antivirus, so only the three apps above are sorted.
        select(R.id.spinnerFilter, 6);
        // Sort 0 is by name. Sort 1 is by size, largest first: 300, 200, 100. Sort 2 is by install
        // time, newest first: 3000, 2000, 1000.
        String[][] expected = {{"Alpha", "Beta", "Gamma"}, {"Gamma", "Alpha", "Beta"}, {"Beta", "Alpha", "Gamma"}};
        for (int sort = 0; sort < expected.length; sort++) {
            select(R.id.spinnerSorter, sort);
            assertEquals("sort " + sort, Arrays.asList(expected[sort]), shown());
        }
        // For sort 3 only the count of three apps is checked, not the order.
        select(R.id.spinnerSorter, 3);
        assertEquals(3, shown().size());
        Spinner sorter = activity.findViewById(R.id.spinnerSorter);
        // Position 4 orders by requested permissions, most first: Alpha with two, Gamma with one,
        // Beta with none. The top row gets the critical red background.
        sorter.getOnItemSelectedListener().onItemSelected(sorter, null, 4, 4); // once, as a device fires it
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), shown());
        assertEquals(ctx.getResources().getColor(R.color.critical_red_bg), ((ColorDrawable) row(0).findViewById(R.id.reLa).getBackground()).getColor());

        Intent battery = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
        ResolveInfo settings = new ResolveInfo();
        settings.activityInfo = new ActivityInfo();
        settings.activityInfo.packageName = "com.android.settings";
        settings.activityInfo.name = "PowerUsageSummary";
        // A settings activity for the battery-usage intent is registered before sort 5 is picked.
        shadowOf(ctx.getPackageManager()).addResolveInfoForIntent(battery, settings);
        // Sort 5 does not reorder the list. It starts the battery-usage screen, and the spinner
        // returns to position 0.
        select(R.id.spinnerSorter, 5);
        assertEquals(battery.getAction(), shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinnerSorter)).getSelectedItemPosition());
    }

    @Test
    public void rowDetailsShowTheAppAndItsPermissions() throws Exception {
        PackageInfo alpha = install("com.t.alpha", "Alpha", 0, "/data/app", 2048, 1000, CONTACTS);
        ServiceInfo sync = new ServiceInfo();
        sync.name = "com.t.alpha.SyncService";
        sync.packageName = alpha.packageName;
        sync.applicationInfo = alpha.applicationInfo;
        alpha.services = new ServiceInfo[]{sync};
        shadowOf(ctx.getPackageManager()).installPackage(alpha);
        open(null);
        View details = details(0);
        assertTrue(text(details, R.id.tvPackageName).endsWith(": com.t.alpha"));
        // The expected text is built with Date.toString, so it matches whatever default time zone
        // the run uses.
        assertTrue(text(details, R.id.tvFirstInstallTime).endsWith(": " + new Date(1000)));
        assertTrue(text(details, R.id.tvLastUpdateTime).endsWith(": " + new Date(1001)));
        assertTrue(text(details, R.id.tvVersionName).endsWith(": 2.1"));
        assertTrue(text(details, R.id.tvPackageSize).endsWith(": 2.00 KB"));
        details.findViewById(R.id.btnServices).performClick();
        assertEquals(View.VISIBLE, visibility(details, R.id.tvServices));
        // Each service name is followed by a blank line.
        assertEquals("com.t.alpha.SyncService\n\n", text(details, R.id.tvServices));
        // The number in brackets is the count of requested permissions, here 1.
        assertEquals(ctx.getString(R.string.button_show_permissions) + " (1)", text(details, R.id.btnPermissions));
        details.findViewById(R.id.btnPermissions).performClick();
        assertEquals(CONTACTS + "\n", text(details, R.id.tvPermissions));

        // After the permission sort, the details show a critical-permissions panel with
        // READ_CONTACTS under its readable name.
        select(R.id.spinnerSorter, 4);
        details = details(0);
        assertEquals(View.VISIBLE, visibility(details, R.id.reLaCriticalPermissions));
        assertEquals("Read contacts\n", text(details, R.id.tvPermissionsCritical));
        details.findViewById(R.id.btnWarning).performClick();
        // The warning dialog names the app and lists each critical permission, followed by a line
        // starting with "- ".
        assertEquals("Alpha", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvAppName)).getText().toString());
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvPermissions)).getText().toString().startsWith("Read contacts\n- "));
    }

    @Test
    public void perAppActions() throws Exception {
        PackageInfo alpha = install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        alpha.lastUpdateTime = System.currentTimeMillis(); // updated today: its days still count from the install
        shadowOf(ctx.getPackageManager()).installPackage(alpha);
        String running = install(ownProcessName(), "Run", 0, "/data/app", 10, 1000).packageName;
        ComponentName main = new ComponentName("com.t.alpha", "com.t.alpha.Main");
        // Alpha gets a launcher activity, so the start button has a main activity to open.
        shadowOf(ctx.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(ctx.getPackageManager()).addIntentFilterForActivity(main, launcher);
        open(null);
        View details = details(0);
        details.findViewById(R.id.btnStartApp).performClick();
        assertEquals(main, shadowOf(ctx).getNextStartedActivity().getComponent());
        details.findViewById(R.id.btnMoreInfos).performClick();
        Intent info = shadowOf(ctx).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS package:com.t.alpha", info.getAction() + " " + info.getData());
        details.findViewById(R.id.tvAddToWhitelist).performClick();
        assertEquals(Arrays.asList("com.t.alpha"), dataFile("whitelist.txt"));
        assertEquals(ctx.getString(R.string.remove_from_whitelist), text(details, R.id.tvAddToWhitelist));
        // A second tap removes Alpha again and leaves whitelist.txt empty.
        details.findViewById(R.id.tvAddToWhitelist).performClick();
        assertEquals(Arrays.asList(), dataFile("whitelist.txt"));
        assertEquals(View.GONE, visibility(details, R.id.tvDisableThisApp));
        details.findViewById(R.id.btnUninstall).performClick();
        Intent delete = shadowOf(ctx).getNextStartedActivity();
        assertEquals("android.intent.action.DELETE package:com.t.alpha", delete.getAction() + " " + delete.getData());
        shadowOf(ctx.getPackageManager()).deletePackage("com.t.alpha");
        // Ten seconds of simulated time let the delayed removal check run after the package is
        // gone, and it records Alpha in the deleted-apps list.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        String deleted = AppListStore.loadDeletedApps(ctx).get(0);
        assertTrue(deleted.startsWith("?key=com.t.alpha&days="));
        // The entry ends with the days since install time 1000 and a ';'; the update made today
        // plays no part.
        assertTrue(deleted, deleted.endsWith(TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - 1000) + ";"));

        // Filter 3 shows only Run, so group 0 is the app under the test's own process name.
        select(R.id.spinnerFilter, 3);
        details(0).findViewById(R.id.btnStopApp).performClick();
        assertEquals(ctx.getString(R.string.killed), ShadowToast.getTextOfLatestToast());
        // The stopped-apps store counts stops per package, and one tap gives 1.
        assertEquals(Integer.valueOf(1), AppListStore.loadStoppedApps(ctx).get(running));
    }

    @Test
    public void selectedAppsAreStoppedAndDeleted() throws Exception {
        install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        install("com.t.beta", "Beta", 0, "/data/app", 10, 1000);
        String running = install(ownProcessName(), "Run", 0, "/data/app", 10, 1000).packageName;
        open(null);
        assertEquals(View.GONE, visibility(screen(), R.id.tvDisableAll));
        select(R.id.spinnerFilter, 3);
        // Check-all selects every row that filter 3 shows, which is only Run.
        activity.findViewById(R.id.chkboxCheckAll).performClick();
        activity.findViewById(R.id.btnStopAll).performClick();
        assertEquals(ctx.getString(R.string.sent_stop_command), ShadowToast.getTextOfLatestToast());
        assertEquals(Integer.valueOf(1), AppListStore.loadStoppedApps(ctx).get(running));

        select(R.id.spinnerFilter, 6);
        // Under filter 6 the rows are Alpha, Beta and Run, so row 1 is Beta.
        row(1).findViewById(R.id.chkbox).performClick();
        activity.findViewById(R.id.btnDeleteAll).performClick();
        assertEquals(Uri.parse("package:com.t.beta"), shadowOf(ctx).getNextStartedActivity().getData());
        // Only one uninstall request was started, so Run, checked under filter 3, is not part of
        // this delete.
        assertNull(shadowOf(ctx).getNextStartedActivity());
        shadowOf(ctx.getPackageManager()).deletePackage("com.t.beta");
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(AppListStore.loadDeletedApps(ctx).get(0).startsWith("?key=com.t.beta&days="));
    }

    @Test
    public void whitelistModeAddsTheSelectedApps() throws Exception {
        install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        open("whitelist");
        assertEquals(ctx.getString(R.string.whitelist), text(screen(), R.id.tvTitle));
        assertEquals(View.VISIBLE, visibility(screen(), R.id.tvWhiteListExplanation));
        assertEquals(View.INVISIBLE, visibility(screen(), R.id.spinnerFilter));
        assertEquals(View.INVISIBLE, visibility(screen(), R.id.spinnerSorter));
        row(0).findViewById(R.id.chkbox).performClick();
        // In whitelist mode the bulk button adds the checked apps to whitelist.txt instead of
        // removing them.
        activity.findViewById(R.id.btnDeleteAll).performClick();
        assertEquals(Arrays.asList("com.t.alpha"), dataFile("whitelist.txt"));
        assertEquals(View.VISIBLE, visibility(row(0), R.id.ivOnWhitelist));
    }

    @Test
    public void privacyAdvisorCountsAndClearsSuspiciousApps() throws Exception {
        install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000, CONTACTS, "android.permission.SEND_SMS");
        install("com.t.beta", "Beta", 0, "/data/app", 10, 1000);
        install("com.t.gamma", "Gamma", 0, "/data/app", 10, 1000, "android.permission.CALL_PHONE");
        // Sys requests a listed permission, but as a system app it is not counted or shown.
        install("com.t.sys", "Sys", ApplicationInfo.FLAG_SYSTEM, "/system/app", 10, 1000, CONTACTS);
        open("privacy");
        assertEquals(ctx.getString(R.string.privacy_advisor), text(screen(), R.id.tvTitle));
        // The count is 2: Alpha and Gamma. Beta requests no permissions.
        assertEquals("2", text(screen(), R.id.tvPermissionCountValue));
        assertEquals(ctx.getString(R.string.permission_count), text(screen(), R.id.tvPermissionCount));
        assertEquals(Arrays.asList("Alpha", "Gamma"), shown().subList(0, 2));
        assertFalse(shown().contains("Sys"));
        int red = ctx.getResources().getColor(R.color.critical_red_bg);
        assertEquals(red, ((ColorDrawable) row(0).findViewById(R.id.reLa).getBackground()).getColor());

        row(0).findViewById(R.id.chkbox).performClick();
        // Marking Alpha as not suspicious writes notsuspicious.txt. The count drops to 1, the
        // label switches to the singular form and the row turns green.
        activity.findViewById(R.id.btnNotSuspiciousApp).performClick();
        assertEquals(Arrays.asList("com.t.alpha"), dataFile("notsuspicious.txt"));
        assertEquals("1", text(screen(), R.id.tvPermissionCountValue));
        assertEquals(ctx.getString(R.string.permission_count_singular), text(screen(), R.id.tvPermissionCount));
        int green = ctx.getResources().getColor(R.color.light_green);
        assertEquals(green, ((ColorDrawable) row(0).findViewById(R.id.reLa).getBackground()).getColor());
    }

    @Test
    public void returningReloadsTheList() throws Exception {
        install("com.t.alpha", "Alpha", 0, "/data/app", 10, 1000);
        install("com.t.beta", "Beta", 0, "/data/app", 10, 1000);
        open(null);
        // Beta is deleted while the activity is stopped, so coming back must reload the package
        // list rather than show the old one.
        controller.pause().stop();
        shadowOf(ctx.getPackageManager()).deletePackage("com.t.beta");
        controller.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("Alpha", "Master Antivirus"), shown());
        select(R.id.spinnerFilter, 6);
        select(R.id.spinnerSorter, 1);
        // Under filter 6 with sort 1, only Alpha is left, since Beta is gone and Master Antivirus
        // is filtered out.
        assertEquals(Arrays.asList("Alpha"), shown());
    }
}
