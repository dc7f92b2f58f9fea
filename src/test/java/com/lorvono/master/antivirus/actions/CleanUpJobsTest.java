/*
 * Robolectric tests for the clean-up screen: the clean-cache button, the end-apps button and the
 * buttons that open other screens. Processes.running from DashboardJobsTest is static state that
 * the end-apps test fills before it opens the screen and checks afterwards.
 */
package com.lorvono.master.antivirus.actions;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.autostartmanager.AutoStartManagerActivity;
import com.lorvono.master.antivirus.actions.junkfinder.JunkFinderActivity;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.main.DashboardJobsTest;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * instrumentedPackages makes Robolectric load the z_utils classes through its instrumenting
 * loader, which the DashboardJobsTest shadows need in order to apply to them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {DashboardJobsTest.Processes.class, DashboardJobsTest.Kills.class},
        instrumentedPackages = "com.lorvono.master.antivirus.z_utils")
public class CleanUpJobsTest {

    @Test
    public void cleanCacheShowsTheResultPanel() {
        CleanUpActivity activity = start(new Intent());
        click(activity, R.id.btnCleanCache);
        assertEquals("All done!", text(activity, R.id.tvResultCache));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liLaResultCache).getVisibility());
    }

    @Test
    public void endAppsEndsTheBackgroundProcessesAndCountsTheFreedMemory() {
        // running is static, so it can still hold entries from another test and is cleared before
        // setup.
        DashboardJobsTest.Processes.running.clear();
        // Three processes: two other apps and the app's own package.
        DashboardJobsTest.Processes.running.addAll(List.of("com.example.one", "com.lorvono.master.antivirus", "com.example.two"));
        CleanUpActivity activity = start(new Intent());
        click(activity, R.id.btnEndApps);
        // Only the app's own package survives. The two other processes were ended, which gives the
        // count of 2 in the result text.
        assertEquals(List.of("com.lorvono.master.antivirus"), DashboardJobsTest.Processes.running);
        assertEquals("2 apps closed\nNew free memory: 128.00 MB.", text(activity, R.id.tvResultEndApps));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liLaResultEndApps).getVisibility());
        assertEquals("Running background processes: 1", text(activity, R.id.tvRunningBackgroundProcesses));
        // The text and the stored total agree: 128 MB is 128 * 1024 * 1024 = 134217728 bytes.
        assertEquals(128 * 1024 * 1024, new UsageStats(activity).getTotalFreedMemory());
    }

    @Test
    public void panelsHideOnTapAndTheButtonsOpenTheManagerAndTheJunkFinder() {
        // A color extra of 7 goes in so the loop below can check that both buttons forward it.
        CleanUpActivity activity = start(new Intent().putExtra("com.lorvono.master.antivirus.color", 7));
        click(activity, R.id.btnEndApps);
        // Tapping a result panel hides it again.
        click(activity, R.id.liLaResultEndApps);
        assertEquals(View.GONE, activity.findViewById(R.id.liLaResultEndApps).getVisibility());
        click(activity, R.id.btnCleanCache);
        click(activity, R.id.liLaResultCache);
        assertEquals(View.GONE, activity.findViewById(R.id.liLaResultCache).getVisibility());

        // buttons and opens are parallel arrays, and the loop bound of 2 matches their length.
        int[] buttons = {R.id.btnAutoStartManager, R.id.btnFindJunkFiles};
        Class<?>[] opens = {AutoStartManagerActivity.class, JunkFinderActivity.class};
        for (int i = 0; i < 2; i++) {
            click(activity, buttons[i]);
            // getNextStartedActivity removes the intent it returns, so each pass checks the
            // activity started by that pass's click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            assertEquals(7, started.getIntExtra("com.lorvono.master.antivirus.color", 0));
        }
    }

    static CleanUpActivity start(Intent intent) {
        CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class, intent).setup().get();
        // Advancing the simulated clock two seconds runs posted and delayed work, such as
        // animations, before any assertion reads the views.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        return activity;
    }

    static void click(CleanUpActivity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    static String text(CleanUpActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
