/*
 * Gives the simulated device real figures from the host machine, then launches MainActivity and
 * prints the dashboard texts. Free memory comes from the host's MemAvailable line. Disk sizes come
 * from the host's root filesystem and are registered for the simulated external storage directory
 * in 4096-byte blocks.
 */
package com.lorvono.master.antivirus;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.widget.TextView;

import com.lorvono.master.antivirus.main.MainActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

/** Starts the app (its launcher activity) under Robolectric and prints what the dashboard shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The simulated device gets this machine's free memory and the free space of its disk.
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // Reading /proc/meminfo works only on a Linux host; elsewhere readAllLines throws and the
        // test fails. If no MemAvailable line exists, availMem stays 0.
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            if (line.startsWith("MemAvailable:")) {
                // MemAvailable is given in kB. Example: stripping the non-digits from
                // "MemAvailable: 8000000 kB" leaves 8000000, and times 1024 that is 8192000000
                // bytes.
                memory.availMem = Long.parseLong(line.replaceAll("\\D", "")) * 1024;
            }
        }
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        File disk = Environment.getExternalStorageDirectory();
        // With the state set to mounted, storage code treats the shadowed directory as available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // registerStats takes block counts: total, free, then available. Example: a
        // 512000000000-byte disk is 125000000 blocks. The int cast holds counts up to 2^31 - 1
        // blocks, about 8 TiB.
        ShadowStatFs.registerStats(disk, (int) (new File("/").getTotalSpace() / 4096), 0,
                (int) (new File("/").getUsableSpace() / 4096));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the tasks posted within 30 seconds of simulated time, so work that finishes after
        // startup has filled the text views before they are read.
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        System.out.println("Free RAM:      " + text(activity, R.id.tvOneClickPercentage));
        System.out.println("Memory:        " + text(activity, R.id.tvOneClickMemoryFreeValue) + " free of "
                + text(activity, R.id.tvOneClickMemoryTotalValue));
        System.out.println("Storage:       " + text(activity, R.id.tvInfoViewSpacePercentage) + " free, "
                + text(activity, R.id.tvSdFreeValue) + " of " + text(activity, R.id.tvSdTotalValue));
        System.out.println("Last action:   " + text(activity, R.id.tvLastAction));
    }

    private static String text(MainActivity activity, int id) {
        // A missing view id gives null, so the cast call fails with NullPointerException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
