/*
 * Checks that the dashboard's RAM ring and memory fields follow the ActivityManager memory info:
 * with free memory set to a quarter of the device total, the ring shows 25% and the free and total
 * fields show those byte counts as formatted by StorageUtils.
 */
package com.lorvono.master.antivirus.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void dashboardShowsTheDevicesFreeMemory() {
        Context app = RuntimeEnvironment.getApplication();
        long totalKb = StorageUtils.getTotalMemoryKb();
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        // StorageUtils reports the total in KB, so both values are converted to bytes; a quarter
        // free is what yields 25%.
        info.availMem = totalKb * 1024 / 4;
        info.totalMem = totalKb * 1024;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(info);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Thirty seconds of main looper time let posted and delayed dashboard work run before the
        // views are read.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);

        assertEquals("25%", text(activity, R.id.tvOneClickPercentage));
        assertEquals(StorageUtils.formatFileSize(info.availMem), text(activity, R.id.tvOneClickMemoryFreeValue));
        assertEquals(StorageUtils.formatFileSize(info.totalMem), text(activity, R.id.tvOneClickMemoryTotalValue));
    }

    static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
