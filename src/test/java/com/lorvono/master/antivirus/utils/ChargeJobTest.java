/*
 * Checks that plugging in power stores a new last-charge time and that MainActivity's battery
 * panel shows it. An old time is saved first and an ACTION_POWER_CONNECTED broadcast is sent. The
 * value is then read back through a fresh UsageStats, and the panel text opened by btnBatteryStats
 * must equal today's date formatted as EEE dd MMM.
 */
package com.lorvono.master.antivirus.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.MainActivity;
import com.lorvono.master.antivirus.storage.UsageStats;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ChargeJobTest {

    @Test
    public void plugginInStoresTheChargeTimeTheBatteryPanelShows() {
        Context app = RuntimeEnvironment.getApplication();
        UsageStats stats = new UsageStats(app);
        // Seeds an old time, so the check below passes only if the broadcast replaced it.
        stats.setLastChargeTime(1577966400000L);
        stats.saveStats(false);

        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        ShadowLooper.idleMainLooper();
        long now = System.currentTimeMillis();
        // A new UsageStats reads what was stored, so this proves the receiver saved the time,
        // within one minute of now.
        assertTrue(now - new UsageStats(app).getLastChargeTime() < 60000);

        // A sticky broadcast is handed at once to any receiver later registered for it, so the
        // activity gets a battery level and status without a real battery.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 40)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs main-thread work scheduled up to two seconds ahead, here and again after the click.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        main.findViewById(R.id.btnBatteryStats).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(new Date(now)),
                ((TextView) main.findViewById(R.id.tvLastTimeChargedText)).getText().toString());
    }
}
