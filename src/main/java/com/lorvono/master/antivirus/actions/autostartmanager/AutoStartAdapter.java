/*
 * Lists the apps that request the boot-completed or wake-lock permission. Each row shows the app's
 * icon, its label and a checkbox, and the names of checked apps are kept in a shared selection
 * list. The constructor scans the installed packages once, fills both the full matching list and
 * its non-system subset, and starts by showing the subset. setShowAll swaps which list is
 * displayed and rebuilds the parallel name list, so getCount, getItem and getView read lists of
 * equal length. Each row's checkbox gets a PackageCheckListener, which edits selectedPackages;
 * getSelectedPackages hands that list back.
 */
package com.lorvono.master.antivirus.actions.autostartmanager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.AppListUtils;

import java.util.ArrayList;
import java.util.List;

public final class AutoStartAdapter extends BaseAdapter {

    /**
     * Names of the checked packages. When the caller passes a list, this field is that same
     * object, so the caller sees every change made through the row checkboxes.
     */
    ArrayList<String> selectedPackages;
    private Context context;
    /**
     * Package names kept in step with displayedPackages, index for index. loadPackages fills it
     * with the non-system names, and setShowAll rebuilds it for whichever list is shown.
     */
    private ArrayList<String> packageNames = new ArrayList<String>();
    private List<PackageInfo> displayedPackages;
    private List<PackageInfo> userPackages;
    private List<PackageInfo> installedPackages;

    private PackageManager packageManager;

    public AutoStartAdapter(Context context, ArrayList<String> packageNames) {
        this.context = context;
        if (packageNames != null) {
            this.selectedPackages = packageNames;
        } else {
            this.selectedPackages = new ArrayList<String>();
        }

        packageManager = context.getPackageManager();
        // loadPackages also fills userPackages as a side effect, so it must run before the next
        // line reads that field.
        installedPackages = loadPackages();
        displayedPackages = userPackages;
    }

    @Override
    public final int getCount() {
        return displayedPackages.size();
    }

    @Override
    public final Object getItem(int position) {
        return packageNames.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return 2;
    }

    @Override
    public final View getView(final int position, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the recycled view is ignored, so no listener
        // from an earlier row stays attached.
        view = ((LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.autostart_manager_file_item, null);
        if (packageNames.get(position) != null) {
            ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
            CheckBox selectionBox = (CheckBox) view.findViewById(R.id.chkboxFile);
            TextView packageName = (TextView) view.findViewById(R.id.tvFileName);
            PackageInfo info = displayedPackages.get(position);
            if (info != null) {
                Drawable iconD = info.applicationInfo.loadIcon(packageManager);
                icon.setImageDrawable(iconD);
                packageName.setText(packageManager.getApplicationLabel(info.applicationInfo));
                // The checked state is restored before the listener is attached, so setting it
                // here does not add or remove anything from the selection.
                selectionBox.setChecked(selectedPackages.contains(info.packageName));
                selectionBox.setOnCheckedChangeListener(new PackageCheckListener(this, info));
            }
        }

        return view;
    }

    /**
     * Keeps an installed package if any requested permission name contains RECEIVE_BOOT_COMPLETED
     * or WAKE_LOCK. Each kept package goes into the returned list, and a non-system one also goes
     * into userPackages and packageNames.
     */
    private List<PackageInfo> loadPackages() {
        List<PackageInfo> packList = AppCleanHelper.getInstalledPackages(context);
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        PackageManager pm = context.getPackageManager();
        userPackages = new ArrayList<PackageInfo>();
        for (PackageInfo info : packList) {
            try {
                PackageInfo packageInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_PERMISSIONS);
                //Get Permissions
                String[] requestedPermissions = packageInfo.requestedPermissions;

                if (requestedPermissions != null) {
                    for (String perm : requestedPermissions) {
                        if (perm.contains("RECEIVE_BOOT_COMPLETED") || perm.contains("WAKE_LOCK")) {
                            packages.add(info);
                            if (!AppListUtils.isSystemApp(info.applicationInfo)) {
                                userPackages.add(info);
                                packageNames.add(info.packageName);
                            }
                            // One matching permission is enough, and stopping here keeps a package
                            // from being added once for each permission that matches.
                            break;
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // A package that can no longer be found between listing and lookup is skipped, and
                // the loop goes on with the rest.
                e.printStackTrace();
            }
        }
        return packages;
    }

    public final ArrayList<String> getSelectedPackages() {
        return selectedPackages;
    }

    public final void setShowAll(boolean showAll) {
        if (showAll) {
            this.displayedPackages = installedPackages;
        } else {
            this.displayedPackages = userPackages;
        }
        packageNames = new ArrayList<String>();
        for (PackageInfo packageInfo : displayedPackages) {
            packageNames.add(packageInfo.packageName);
        }
    }
}
