/*
 * Holds unrelated device helpers: dp-to-pixel conversion, root detection and a stored root switch,
 * an su round trip, an airplane-mode permission check, a diff of process lists, package lookups, a
 * home-screen shortcut broadcast and the default launcher's package. The root switch is kept under
 * rootEnabled in the AshPreferences store. isRootAvailable, isRooted and isDisableEnabled all
 * return that stored switch, not a live check. isDeviceRooted inspects the device itself.
 */
package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.TypedValue;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.main.MainActivity;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class DensityUtils {

    /**
     * Paths where an su binary or a superuser app is commonly found. isDeviceRooted treats any one
     * of them that exists as a sign of root.
     */
    private static final String[] SU_PATHS = {"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su",
            "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"};

    public static float dpToPx(Context context, float dp) {
        // The result depends on the screen density. Example: with a density factor of 2.0, 16 dp
        // gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isDeviceRooted() {
        // A build tagged test-keys was signed with test keys. This check comes before the file
        // probes, and a null TAGS skips it.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRootEnabled(Context context) {
        // Mode 0 is MODE_PRIVATE. When nothing is stored, the switch reads as off.
        return context.getSharedPreferences("AshPreferences", 0).getBoolean("rootEnabled", false);
    }

    public static void setRootEnabled(Context context, boolean enabled) {
        context.getSharedPreferences("AshPreferences", 0).edit().putBoolean("rootEnabled", enabled).commit();
    }

    public static void requestRootAccess(Context context) {
        try {
            // If no su binary exists, exec throws IOException, which is only logged. Otherwise
            // waitFor blocks the calling thread until the su process exits after reading the exit
            // line.
            Process proc = Runtime.getRuntime().exec("su");
            DataOutputStream os = new DataOutputStream(proc.getOutputStream());
            os.writeBytes("exit\n");
            os.flush();
            proc.waitFor();
            proc.destroy();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public static boolean isRootAvailable(Context context) {
        return isRootEnabled(context);
    }

    public static boolean isRooted(Context context) {
        return isRootAvailable(context);
    }

    public static boolean isDisableEnabled(Context context) {
        return isRootAvailable(context);
    }

    public static boolean canToggleAirplaneMode(Context context) {
        // True only when this app or its caller holds WRITE_SECURE_SETTINGS, which
        // ConnectivityUtils.setAirplaneMode needs.
        return context.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_SECURE_SETTINGS) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns the names in before that are missing from after, in before's order. Example: before
     * [a, b, c] and after [b] give [a, c]. contains scans the whole list, so the cost grows with
     * the product of both sizes.
     */
    public static ArrayList<String> getClosedProcesses(Context context, ArrayList<String> before, ArrayList<String> after) {
        ArrayList<String> closed = new ArrayList<String>();
        for (String processName : before) {
            if (!after.contains(processName)) {
                closed.add(processName);
            }
        }
        return closed;
    }

    /**
     * Each name is looked up as a package name. Names that are not installed packages are logged
     * and skipped, so the result can be shorter than the input.
     */
    public static ArrayList<ApplicationInfo> getApplicationInfos(Context context, ArrayList<String> processNames) {
        ArrayList<ApplicationInfo> closedApps = new ArrayList<ApplicationInfo>();
        for (String processName : processNames) {
            try {
                closedApps.add(context.getPackageManager().getPackageInfo(processName, 0).applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return closedApps;
    }

    public static void createShortcut(Context context) {
        Intent shortcutIntent = new Intent(context.getApplicationContext(), MainActivity.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent addIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getString(R.string.app_name));
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, context.getApplicationInfo().icon));
        // With the duplicate extra set to false, a launcher that honours it does not add a second
        // icon when one already exists.
        addIntent.putExtra("duplicate", false);
        context.sendBroadcast(addIntent);
    }

    public static String getHomePackageName(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // MATCH_DEFAULT_ONLY limits the match to activities that accept the DEFAULT category. When
        // nothing resolves, a fixed string is returned instead of a package name.
        ResolveInfo home = context.getPackageManager().resolveActivity(homeIntent, PackageManager.MATCH_DEFAULT_ONLY);
        if (home == null || home.activityInfo == null) {
            return "1.0";
        }
        return home.activityInfo.packageName;
    }
}
