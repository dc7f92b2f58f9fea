/*
 * Switches airplane mode, Wi-Fi, mobile data and Bluetooth. Each of the three setters that return
 * a String gives an empty string when the setting already has the wanted state or the call fails.
 * When it asked for a change, it returns a fixed one-character code, different for each setter, so
 * a caller can tell which setting it changed.
 */
package com.lorvono.master.antivirus.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public final class ConnectivityUtils {

    public static String setAirplaneMode(Context context, int value) {
        // value is 0 for off or 1 for on. An unset setting reads as 0, so a call with 0 on such a
        // device changes nothing.
        if (Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == value) {
            return "";
        }
        // Writing a global setting needs WRITE_SECURE_SETTINGS, which
        // DensityUtils.canToggleAirplaneMode checks. The broadcast carries the new state as a
        // boolean extra.
        Settings.Global.putInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, value);
        Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        intent.putExtra("state", value == 1);
        context.sendBroadcast(intent);
        return "2";
    }

    public static String setWifiEnabled(Context context, boolean enabled) {
        // Taking the service from the application context keeps the caller's context out of the
        // WifiManager.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager.isWifiEnabled() == enabled) {
            return "";
        }
        // The code "3" is returned even if setWifiEnabled reports that it did nothing.
        wifiManager.setWifiEnabled(enabled);
        return "3";
    }

    public static String setMobileDataEnabled(Context context, boolean enabled) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager.isDataEnabled() == enabled) {
                return "";
            }
            telephonyManager.setDataEnabled(enabled);
        } catch (SecurityException e) {
            e.printStackTrace();
            return "";
        }
        return "4";
    }

    public static void setBluetoothEnabled(boolean enabled) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on a device without Bluetooth, and then nothing happens.
        if (adapter == null) {
            return;
        }
        if (enabled) {
            adapter.enable();
        } else {
            adapter.disable();
        }
    }
}
