package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.util.ArrayList;

/**
 * Simple class that holds a reference to an app installed in the device. This
 * class is used to list the apps the user has installed in a nice & easy
 * managed way.
 */
public final class AppInfo {

    /** The app label (name). */
    private String label;

    /**
     * The app package name. Takes the following form: com.domain.appname
     */
    private String packageName;

    /** The app version name. */
    private String versionName;

    /** The app cache size in bytes. */
    private long cacheSize;

    /** The app size in bytes. */
    private long appSize;

    /** The app data size in bytes. */
    private long dataSize;

    /** The app size stored in a human-readable string. */
    private String appSizeText;

    /** The cache size stored in a human-readable string. */
    private String cacheSizeText;

    /** The data size stored in a human-readable string. */
    private String dataSizeText;

    /** Date of installation. */
    private long installTime;

    /** Date of last update. */
    private long updateTime;

    /** Services of the app. */
    private ServiceInfo[] services;

    /** Permissions requested by the package. */
    private String[] requestedPermissions;

    /** Whether the app is on the whitelist. */
    private boolean whitelisted;

    /** Specifies whether the app is a system app or not. */
    private boolean systemApp;

    /** The app icon. */
    private Drawable icon;

    /** The UID of the app. */
    private int uid = 0;

    /** The adapter the app is linked with. */
    private AppListAdapter adapter;

    /** Whether the app's checkbox is checked. */
    private boolean checked;

    /** Whether the app is shown greyed out in the list. */
    private boolean selected;

    /** When set, the permission scan is skipped. */
    private boolean skipScan = false;

    /** Used to mark an app as safe even if it has dangerous permissions. */
    private boolean safe;

    /** Stores the list of dangerous permissions the app requires. */
    private ArrayList<Integer> dangerousPermissionIndexes;

    /**
     * List of dangerous permissions. We include here only the most dangerous
     * ones.
     */
    private static final String[] dangerousPermissions = new String[] {"MANAGE_ACCOUNTS",
            "ACCESS_FINE_LOCATION",
            "READ_CONTACTS",
            "WRITE_CONTACTS",
            "CALL_PHONE",
            "WRITE_SECURE_SETTINGS",
            "WRITE_HISTORY_BOOKMARKS",
            "READ_LOGS",
            "SEND_SMS",
            "PROCESS_OUTGOING_CALLS",
            "launcher.permission.INSTALL_SHORTCUT",
            "READ_SOCIAL_STREAM"};

    /**
     * Builds an unchecked entry; the skipScan, safe and selected arguments overwrite the defaults
     * assigned first. Services and requested permissions start null.
     */
    public AppInfo(final AppListAdapter adapter, final int uid, final Drawable icon, final String label,
                   final String packageName, final long installTime, final long updateTime, final String versionName,
                   final long cacheSize, final boolean whitelisted, final boolean systemApp, final boolean skipScan,
                   final boolean safe, final boolean selected) {
        this.packageName = packageName;
        this.versionName = "1.0";
        this.dangerousPermissionIndexes = new ArrayList<Integer>();
        this.checked = false;
        this.safe = false;
        this.selected = false;

        this.adapter = adapter;
        this.label = label;
        this.packageName = packageName;
        this.installTime = installTime;
        this.updateTime = updateTime;
        this.versionName = versionName;
        this.requestedPermissions = null;
        this.services = null;
        this.whitelisted = whitelisted;

        // The cacheSize argument becomes the data size shown in the row; the cache size is fixed
        // at 0 and appSize keeps its default of 0, so getAppSizeText shows a formatted 0.
        this.dataSizeText = StorageUtils.formatFileSize(cacheSize);
        this.dataSize = cacheSize;

        this.uid = uid;

        this.icon = icon;

        this.cacheSize = 0;
        this.appSizeText = StorageUtils.formatFileSize(this.appSize);
        this.cacheSizeText = StorageUtils.formatFileSize(0);

        this.systemApp = systemApp;

        this.skipScan = skipScan;
        this.safe = safe;
        this.selected = selected;
    }

    /**
     * Scans the app dangerous permissions and highlights those apps requesting
     * permissions with the correspondent color.
     *
     * @param layout the row layout to color, may be null
     * @param context the context used to query the package manager
     */
    public final void highlightPermissions(final RelativeLayout layout, final Context context) {
        PackageInfo packageInfo;
        try {
            // Permissions are read again from the PackageManager on every call. If the package is
            // gone, the previous array stays, which is null unless it was set earlier.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_PERMISSIONS);
            requestedPermissions = packageInfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Apps marked to skip the scan and this app itself are not scanned
        if (!skipScan) {
            // Any package whose name contains this string is skipped, not just an exact match.
            if (!packageName.contains("com.lorvono.master.antivirus")) {
                // We scan the app only if it has any requested permissions
                if (requestedPermissions != null) {
                    // Replaced on each scan, so indexes don't pile up across redraws. Each index
                    // points into dangerousPermissions, so reordering that array changes what
                    // stored indexes mean.
                    dangerousPermissionIndexes = new ArrayList<Integer>();

                    for (String permission : requestedPermissions) {
                        for (int i = 0; i < dangerousPermissions.length; i++) {
                            // Substring match, so "READ_CONTACTS" also matches
                            // "android.permission.READ_CONTACTS". The same index is added again
                            // for every other permission that matches it.
                            if (permission.contains(dangerousPermissions[i])) {
                                dangerousPermissionIndexes.add(i);
                                // Replacing the local copy with a string containing no entry stops
                                // later entries matching, so each permission adds at most one
                                // index, the first match in array order.
                                permission = "1.0";
                            }
                        }
                    }

                    // With no dangerous permission the background is left unchanged; a safe mark
                    // only switches red to green.
                    if (dangerousPermissionIndexes.size() > 0) {
                        // If the app has been already marked as safe, we highlight it green
                        if (safe) {
                            // layout may be null, in which case only the index list is updated.
                            if (layout != null) {
                                layout.setBackgroundColor(context.getResources().getColor(R.color.light_green));
                            }
                        } else {
                            // If the app has not been marked as safe, and it has dangerous permissions, we highlight
                            // it red
                            if (layout != null) {
                                layout.setBackgroundColor(context.getResources().getColor(R.color.critical_red_bg));
                            }
                        }
                    }
                }
            }
        }
    }

    public final Drawable getIcon() {
        return this.icon;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getPackageName() {
        return this.packageName;
    }

    public final long getInstallTime() {
        return installTime;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final String getVersionName() {
        return versionName;
    }

    /**
     * Null until setServices; the constructor never fills it.
     */
    public final ServiceInfo[] getServices() {
        return services;
    }

    public final void setServices(final ServiceInfo[] services) {
        this.services = services;
    }

    public final String getDataSizeText() {
        return dataSizeText;
    }

    public final long getDataSize() {
        return dataSize;
    }

    /**
     * Null until highlightPermissions or the setter fills it.
     */
    public final String[] getRequestedPermissions() {
        return requestedPermissions;
    }

    public final void setRequestedPermissions(final String[] requestedPermissions) {
        this.requestedPermissions = requestedPermissions;
    }

    public final void setIcon(final Drawable bmp) {
        this.icon = bmp;
    }

    public final long getAppSize() {
        return appSize;
    }

    public final String getAppSizeText() {
        return appSizeText;
    }

    public final String getCacheSizeText() {
        return cacheSizeText;
    }

    public final long getCacheSize() {
        return cacheSize;
    }

    public final boolean isWhitelisted() {
        return whitelisted;
    }

    public final void setWhitelisted(final boolean whitelisted) {
        this.whitelisted = whitelisted;
    }

    public final boolean isSystemApp() {
        return systemApp;
    }

    public final void setChecked(final boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the live list; it is empty before the first scan and replaced by each later one.
     */
    public final ArrayList<Integer> getDangerousPermissionIndexes() {
        return this.dangerousPermissionIndexes;
    }

    public final boolean isSkipScan() {
        return this.skipScan;
    }

    /**
     * Takes effect on the next highlightPermissions call; nothing here clears the mark.
     */
    public final void markSafe() {
        this.safe = true;
    }

    public final boolean isSafe() {
        return this.safe;
    }

    /**
     * Drives the faded rendering in AppListAdapter.getGroupView; disableSelectedApps flips it for
     * each package reported disabled.
     */
    public final void setSelected(final boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return this.selected;
    }
}
