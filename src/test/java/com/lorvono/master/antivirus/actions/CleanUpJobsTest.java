package com.lorvono.master.antivirus.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.autostartmanager.AutoStartManagerActivity;
import com.lorvono.master.antivirus.actions.junkfinder.JunkFinderActivity;
import com.lorvono.master.antivirus.storage.UsageStats;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CleanUpJobsTest.FreeingActivityManager.class)
public class CleanUpJobsTest {
    static final long MB = 1024 * 1024;

    /** Ending a background process frees memory, 1 MB each here. */
    @Implements(ActivityManager.class)
    public static class FreeingActivityManager extends ShadowActivityManager {
        static final List<String> ended = new ArrayList<>();

        @Implementation
        protected void killBackgroundProcesses(String name) {
            ended.add(name);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            getMemoryInfo(info);
            info.availMem += MB;
            setMemoryInfo(info);
        }
    }

    @Test
    public void cleanCacheShowsTheResultPanel() {
        CleanUpActivity activity = start(new Intent());
        click(activity, R.id.btnCleanCache);
        assertEquals("All done!", text(activity, R.id.tvResultCache));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liLaResultCache).getVisibility());
    }

    @Test
    public void endAppsEndsTheBackgroundProcessesAndCountsTheFreedMemory() {
        FreeingActivityManager.ended.clear();
        CleanUpActivity activity = start(new Intent());
        long statBefore = new UsageStats(activity).getFirstRunTime();
        click(activity, R.id.btnEndApps);
        List<String> ended = FreeingActivityManager.ended;
        for (String name : ended) {
            assertFalse(name, name.contains("com.lorvono.master.antivirus"));
        }
        assertEquals(ended.isEmpty() ? "All done!" : ended.size() + " apps closed\nNew free memory: "
                + StorageUtils.formatFileSize(ended.size() * MB) + ".", text(activity, R.id.tvResultEndApps));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liLaResultEndApps).getVisibility());
        assertTrue(text(activity, R.id.tvRunningBackgroundProcesses).matches("Running background processes: \\d+"));
        assertEquals(statBefore + ended.size() * MB, new UsageStats(activity).getFirstRunTime());
    }

    @Test
    public void panelsHideOnTapAndTheButtonsOpenTheManagerAndTheJunkFinder() {
        CleanUpActivity activity = start(new Intent().putExtra("com.lorvono.master.antivirus.color", 7));
        click(activity, R.id.btnEndApps);
        click(activity, R.id.liLaResultEndApps);
        assertEquals(View.GONE, activity.findViewById(R.id.liLaResultEndApps).getVisibility());
        click(activity, R.id.btnCleanCache);
        click(activity, R.id.liLaResultCache);
        assertEquals(View.GONE, activity.findViewById(R.id.liLaResultCache).getVisibility());

        int[] buttons = {R.id.btnAutoStartManager, R.id.btnFindJunkFiles};
        Class<?>[] opens = {AutoStartManagerActivity.class, JunkFinderActivity.class};
        for (int i = 0; i < 2; i++) {
            click(activity, buttons[i]);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(opens[i].getName(), started.getComponent().getClassName());
            assertEquals(7, started.getIntExtra("com.lorvono.master.antivirus.color", 0));
        }
    }

    static CleanUpActivity start(Intent intent) {
        CleanUpActivity activity = Robolectric.buildActivity(CleanUpActivity.class, intent).setup().get();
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
