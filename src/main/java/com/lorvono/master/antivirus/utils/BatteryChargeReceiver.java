/*
 * For each broadcast it receives, stores the current time as the last charge time and then saves
 * the usage stats at once, with a new UsageStats object for every call.
 */
package com.lorvono.master.antivirus.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorvono.master.antivirus.storage.UsageStats;

public class BatteryChargeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UsageStats stats = new UsageStats(context);
        stats.setLastChargeTime(System.currentTimeMillis());
        stats.saveStats(true);
    }
}
