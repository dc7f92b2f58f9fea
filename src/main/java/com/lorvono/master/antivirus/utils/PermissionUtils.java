/*
 * Runtime-permission helpers. checkAndRequestPermissions looks for storage permissions that are
 * not granted and shows a PermissionDialog. checkPermissionOrRun either requests a single
 * permission with code 16 or runs a task. handlePermissionResult responds to code 16 by creating a
 * shortcut. Below API 23, both checks treat permissions as granted. The static fields
 * pendingPermissions and permissionDialogShown keep state across calls.
 */
package com.lorvono.master.antivirus.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.PermissionDialog;

import java.util.ArrayList;

public final class PermissionUtils
{
    public static final String [] NO_PERMISSIONS = new String [] {};

    /**
     * This is the only list checkAndRequestPermissions walks; any entry added here triggers the
     * dialog when it is not granted.
     */
    public static final String [] STORAGE_PERMISSIONS = new String [] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String [] REQUIRED_PERMISSIONS = new String [] {
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
            android.Manifest.permission.CLEAR_APP_CACHE,
            android.Manifest.permission.KILL_BACKGROUND_PROCESSES,
            android.Manifest.permission.WAKE_LOCK,
            android.Manifest.permission.EXPAND_STATUS_BAR,
            android.Manifest.permission.WRITE_SETTINGS,
            android.Manifest.permission.CHANGE_WIFI_STATE,
            android.Manifest.permission.ACCESS_WIFI_STATE,
            android.Manifest.permission.ACCESS_NETWORK_STATE,
            android.Manifest.permission.CHANGE_NETWORK_STATE,
            android.Manifest.permission.WRITE_SYNC_SETTINGS,
            android.Manifest.permission.READ_SYNC_SETTINGS,
            android.Manifest.permission.BLUETOOTH,
            android.Manifest.permission.BLUETOOTH_ADMIN,
            "com.android.launcher.permission.INSTALL_SHORTCUT",
            android.Manifest.permission.RECEIVE_BOOT_COMPLETED,
            android.Manifest.permission.INTERNET,
            android.Manifest.permission.GET_TASKS
    };

    /**
     * Set to true when the dialog is shown; this class never resets it.
     */
    public static boolean permissionDialogShown = false;

    /*
        Check permissions
        return:
            true - need permission (show dialog)
            false - all permissions are granted
    */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean checkAndRequestPermissions(Context context, PermissionDialog pDialog)
    {
        Log.d("%%%", "Perm check Build.VERSION.SDK_INT " + Build.VERSION.SDK_INT);
        // Runtime grants start at API 23 (M); earlier versions grant at install time, so there is
        // nothing to check.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            return false;
        }
        else
        {
            // Any dialog passed in is dismissed before the check, so the caller's dialog never
            // stays open past this call.
            if(pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
 
            boolean foundInvalidPermission = false;

            for (String p : STORAGE_PERMISSIONS)
            {
                if (context.checkSelfPermission(p) !=
                        PackageManager.PERMISSION_GRANTED)
                {
                    // The list is created on first use and only appended to, so two calls with
                    // storage still denied add WRITE_EXTERNAL_STORAGE twice.
                    if (pendingPermissions == null)
                        pendingPermissions = new ArrayList<String>();
                    pendingPermissions.add(p);
                    foundInvalidPermission = true;
                }
            }

            if(foundInvalidPermission)
            {
                // A new dialog is built on every call instead of reusing pDialog, so the caller's
                // reference does not point at the dialog now on screen.
                PermissionDialog pd = new PermissionDialog(context);
                permissionDialogShown = true;
                if(!pd.isShowing())
                    pd.show();

                return true;
            }
            else
            {
                if(pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();

                return false;
            }
        }
    }

    public static ArrayList<String> pendingPermissions;

    /**
     * Returns true when it had to ask and skipped r; this class never runs r later. From API 23
     * the context must be an Activity, or the cast throws ClassCastException when the permission
     * is missing.
     */
    public static boolean checkPermissionOrRun(Context context, String permission, Runnable r)
    {
        if(Build.VERSION.SDK_INT > 22)
        {
            if (context.checkSelfPermission(permission) !=
                    PackageManager.PERMISSION_GRANTED)
            {
                // Request code 16 is the one handlePermissionResult maps to shortcut creation.
                String [] ac = new String[1];
                ac[0] = permission;

                ((Activity) context).requestPermissions(ac, 16);

                return true;
            }
            else
            {
                r.run();
                return false;
            }
        }
        else
        {
            r.run();
            return false;
        }
    }

    /**
     * Only grantResults[0] is read, matching the single-permission requests sent by
     * checkPermissionOrRun; an empty array, as when a request is interrupted, counts as denied.
     */
    public static void handlePermissionResult(Context context, int requestCode, int[] grantResults)
    {
        Log.d("%%%", "handleRequestPermissionsResult");

        switch (requestCode)
        {
            case 16: // INSTALL SHORTCUT
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("%%%", "granted");

                    DensityUtils.createShortcut(context);
                    break;
                }
                else
                {
                    Log.d("%%%", "denied");
                    Toast.makeText(context, context.getString(R.string.permission_denied) + " " +  "com.android.launcher.action.INSTALL_SHORTCUT", Toast.LENGTH_SHORT).show();
                }
                // a denied result falls through to the generic handling below

            case 666:
                // Code 666 only logs the result; because of the fall-through from code 16, a
                // shortcut denial is logged as denied twice.
                if (grantResults.length > 0 && grantResults[0] ==
                        PackageManager.PERMISSION_GRANTED)
                {
                    Log.d("%%%", "granted");
                }
                else
                {
                    Log.d("%%%", "denied");
                }
                break;

            default:
                break;
        }
    }
}
