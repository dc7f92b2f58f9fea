/*
 * Fills an expanded app-detail view from an AppInfo and wires its buttons to listener objects. It
 * first refreshes the package's requested permissions and services from the PackageManager, then
 * writes the name, install and update times, version and sizes into text views, and then builds
 * the services and permissions sections. The two mode integers choose what appears: filterMode 4
 * skips the permission refresh, and filterMode 3 adds a stop button. sortMode 4 shows the
 * permissions expanded with a critical block, and any other value hides them behind a toggle
 * button. The listeners keep the context and AppInfo and act when tapped.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.dialogs.CriticalPermissionsDialog;

import java.util.ArrayList;
import java.util.Date;

public final class AppInfoBinder
{
    /**
     * Static and shared by every call, so it holds only the latest successful lookup; it starts as
     * an empty PackageInfo.
     */
    static PackageInfo packageInfo = new PackageInfo();

    /**
     * Reached from CriticalPermissionsListener; the dialog is shown first and its content is bound
     * afterwards.
     */
    static void showCriticalPermissionsDialog(Context context, Drawable icon, String label, String criticalText)
    {
        CriticalPermissionsDialog dialog = new CriticalPermissionsDialog(context);
        dialog.show();
        dialog.bindContent(icon, label, criticalText);
    }

    /**
     * Expects detailEntry to contain every view id looked up below; findViewById results are used
     * without null checks.
     */
    @SuppressWarnings("deprecation")
    public static void bindAppDetails(View detailEntry, AppInfo appInfo, int filterMode, int sortMode)
    {
        Context context = detailEntry.getContext();
        PackageManager packageManager = context.getPackageManager();
        try
        {
            // Flags 0 only confirm that the package exists. A NameNotFoundException here skips
            // both refreshes below, so appInfo keeps the permissions and services it already had.
            packageInfo = packageManager.getPackageInfo(appInfo.getPackageName(),0);
            // With filterMode 4 the requested permissions already stored on appInfo are kept
            // unchanged.
            if (filterMode != 4)
                appInfo.setRequestedPermissions(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_PERMISSIONS).requestedPermissions);
            // The services array can be null, which leaves the services section below hidden.
            appInfo.setServices(packageManager.getPackageInfo(packageInfo.applicationInfo.packageName, PackageManager.GET_SERVICES).services);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // The failure is only logged; binding goes on with whatever appInfo already holds.
            e.printStackTrace();
        }
        TextView tVPackageName = (TextView) detailEntry.findViewById(R.id.tvPackageName);
        tVPackageName.setText(context.getString(R.string.package_name) + ": " + appInfo.getPackageName());
        TextView tVFirstInstallTime = (TextView) detailEntry.findViewById(R.id.tvFirstInstallTime);
        // The stored time is read as milliseconds since the epoch and shown in Date's default text
        // form.
        tVFirstInstallTime.setText(context.getString(R.string.install_time) + ": " + new Date(appInfo.getInstallTime()));
        TextView tvLastUpdateTime = (TextView) detailEntry.findViewById(R.id.tvLastUpdateTime);
        tvLastUpdateTime.setText(context.getString(R.string.last_update) + ": " + new Date(appInfo.getUpdateTime()));
        TextView tVVersionName = (TextView) detailEntry.findViewById(R.id.tvVersionName);
        tVVersionName.setText(context.getString(R.string.version) + ": " + appInfo.getVersionName());
        TextView tVPackageSize = (TextView) detailEntry.findViewById(R.id.tvPackageSize);
        tVPackageSize.setText(context.getString(R.string.package_size) + ": " + appInfo.getDataSizeText());
        // A zero value leaves this view untouched, so it keeps the visibility the layout gives it.
        if (appInfo.getAppSize() != 0)
        {
            TextView tvCacheSize = (TextView) detailEntry.findViewById(R.id.tvCacheSize);
            tvCacheSize.setVisibility(View.VISIBLE);
            tvCacheSize.setText(context.getString(R.string.cache_size) + ": " + appInfo.getAppSizeText());
        }
        if (appInfo.getCacheSize() != 0)
        {
            TextView tvUsedSpace = (TextView) detailEntry.findViewById(R.id.tvUsedSpace);
            tvUsedSpace.setVisibility(View.VISIBLE);
            tvUsedSpace.setText(context.getString(R.string.used_space) + ": " + appInfo.getCacheSizeText());
        }


        ServiceInfo[] serviceInfos = appInfo.getServices();
        // The section appears whenever the array is non-null; an empty array still shows the
        // button with a count of 0.
        if (serviceInfos != null)
        {
            Button btnShowServices = (Button) detailEntry.findViewById(R.id.btnServices);
            TextView tvServices = (TextView) detailEntry.findViewById(R.id.tvServices);
            String servicesText = "";
            btnShowServices.setVisibility(View.VISIBLE);
            // Each name is followed by a blank line, e.g. services a and b give "a\n\nb\n\n".
            for(ServiceInfo serviceInfo: serviceInfos)
                servicesText += serviceInfo.name + "\n\n";
            tvServices.setText(servicesText);
            // The list starts collapsed; ServicesToggleListener flips it on each tap.
            tvServices.setVisibility(View.GONE);
            // The label carries the count, e.g. three services give the show text followed by "
            // (3)".
            btnShowServices.setText(context.getString(R.string.button_show_services) + " (" + serviceInfos.length + ")");
            btnShowServices.setOnClickListener(new ServicesToggleListener(tvServices, btnShowServices, context, serviceInfos));
        }

        String[] requestedPermissions = appInfo.getRequestedPermissions();
        if(requestedPermissions != null)
        {
            // Expanded layout: the title and list are made visible straight away and no toggle
            // button is set up.
            if (sortMode == 4)
            {
                TextView tvPermissions = (TextView) detailEntry.findViewById(R.id.tvPermissions);
                View tvPermissionsTitle = detailEntry.findViewById(R.id.tvPermissionsTitle);
                tvPermissionsTitle.setVisibility(View.VISIBLE);
                tvPermissions.setVisibility(View.VISIBLE);
                // The critical block is shown only when the index list is non-null and has at
                // least one entry.
                if (appInfo.getDangerousPermissionIndexes() != null && appInfo.getDangerousPermissionIndexes().size() > 0)
                {
                    TextView tvPermissionsCritical = (TextView) detailEntry.findViewById(R.id.tvPermissionsCritical);
                    RelativeLayout reLaCriticalPermissions = (RelativeLayout) detailEntry.findViewById(R.id.reLaCriticalPermissions);
                    Button btnPop = (Button) detailEntry.findViewById(R.id.btnWarning);
                    View tvPermissionsCriticalTitle = detailEntry.findViewById(R.id.tvPermissionsCriticalTitle);

                    tvPermissionsCriticalTitle.setVisibility(View.VISIBLE);
                    reLaCriticalPermissions.setVisibility(View.VISIBLE);
                    tvPermissionsCritical.setVisibility(View.VISIBLE);
                    ArrayList<Integer> indexes = appInfo.getDangerousPermissionIndexes();
                    // The two arrays are parallel, so entry i of the second explains entry i of
                    // the first. Every stored index must lie within both arrays, or the loop
                    // throws ArrayIndexOutOfBoundsException.
                    String[] criticalPermissions = context.getResources().getStringArray(R.array.array_critical_permissions);
                    String[] explainedCriticalPermissions = context.getResources().getStringArray(R.array.array_critical_permissions_explained);
                    String criticalPermissionsText = "";
                    String popText = "";
                    for (Integer index : indexes)
                    {
                        // With indexes [0, 2] the list text is "P0\nP2\n" and the popup text is
                        // "P0\n- E0\n\nP2\n- E2\n\n", where E is the explained entry.
                        criticalPermissionsText += criticalPermissions[index] + "\n";
                        popText += criticalPermissions[index] + "\n- " + explainedCriticalPermissions[index] + "\n\n";
                    }
                    tvPermissionsCritical.setText(criticalPermissionsText);

                    // One listener serves both the row and the warning button, so either one opens
                    // the same dialog with the same text.
                    CriticalPermissionsListener permissionsListener = new CriticalPermissionsListener(context, appInfo, popText);
                    reLaCriticalPermissions.setOnClickListener(permissionsListener);
                    btnPop.setOnClickListener(permissionsListener);
                }

                String permissionsText = "";
                // One permission per line, in the order the PackageManager returned them.
                for (String requestedPermission : requestedPermissions)
                    permissionsText += requestedPermission + "\n";
                tvPermissions.setText(permissionsText);
            }
            else
            {
                // Collapsed layout: the list stays GONE until PermissionsToggleListener shows it,
                // and the button label carries the total count.
                Button btnShowPermissions = (Button) detailEntry.findViewById(R.id.btnPermissions);
                TextView tvPermissions = (TextView) detailEntry.findViewById(R.id.tvPermissions);
                tvPermissions.setVisibility(View.GONE);
                String permissionsText = "";
                btnShowPermissions.setVisibility(View.VISIBLE);
                for (String requestedPermission : requestedPermissions)
                    permissionsText += requestedPermission + "\n";
                tvPermissions.setText(permissionsText);
                btnShowPermissions.setText(context.getString(R.string.button_show_permissions) + " (" + requestedPermissions.length + ")");
                btnShowPermissions.setOnClickListener(new PermissionsToggleListener(context, tvPermissions, btnShowPermissions, requestedPermissions));
                tvPermissions.setText(permissionsText);
            }
        }

        // Uninstall, more-info and start are wired on every call, whatever the modes.
        ImageButton btnUninstall = (ImageButton) detailEntry.findViewById(R.id.btnUninstall);
        btnUninstall.setOnClickListener(new UninstallListener(context,appInfo,btnUninstall));
        ImageButton btnMoreInfos = (ImageButton) detailEntry.findViewById(R.id.btnMoreInfos);
        btnMoreInfos.setOnClickListener(new MoreInfoListener(context,appInfo));
        ImageButton btnStartApp = (ImageButton) detailEntry.findViewById(R.id.btnStartApp);
        btnStartApp.setOnClickListener(new StartAppListener(context,appInfo));
        // The stop button becomes visible only for filterMode 3; otherwise it keeps the layout's
        // visibility and has no listener.
        if(filterMode == 3)
        {
            ImageButton btnStopApp = (ImageButton) detailEntry.findViewById(R.id.btnStopApp);
            btnStopApp.setVisibility(View.VISIBLE);
            btnStopApp.setOnClickListener(new StopAppListener(context, appInfo));
        }
    }
}
