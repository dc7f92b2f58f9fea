/*
 * Lists the packages of a whitelist, each with its installed app's icon and label and a toggle
 * button. Per-package choices live in checkedStates, which WhitelistToggleListener flips while
 * setting changed. The settings activity reads both in onPause to decide what to save. Installed
 * packages are queried once, in the constructor.
 */
package com.lorvono.master.antivirus.actions.oneclicksettings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class WhitelistAdapter extends BaseAdapter {

    private Context context;

    private PackageManager packageManager;
    private List<PackageInfo> installedPackages;

    private ArrayList<String> whitelist;

    /**
     * Maps a package name to whether it stays whitelisted; an entry appears only after its row is
     * shown for an installed package, and it defaults to true.
     */
    HashMap<String, Boolean> checkedStates;

    /**
     * Set by WhitelistToggleListener on any toggle, even one that is toggled back, and never reset
     * by this class.
     */
    boolean changed = false;

    public WhitelistAdapter(Context context, ArrayList<String> whitelist) {
        this.context = context;

        // A null whitelist is replaced with an empty list, so getCount returns 0.
        if (whitelist == null) {
            this.whitelist = new ArrayList<>();
        } else {
            this.whitelist = whitelist;
        }

        // Load all apps
        packageManager = context.getPackageManager();
        installedPackages = packageManager.getInstalledPackages(PackageManager.GET_META_DATA);

        checkedStates = new HashMap<>();
    }

    @Override
    public final int getCount() {
        return whitelist.size();
    }

    @Override
    public final Object getItem(int position) {
        return whitelist.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are not used: every row returns 0, and hasStableIds reports false.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is ignored, so views and click
        // listeners are rebuilt each time.
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.whitelist_item, null);

        if (getPackageNameAt(position) == null) {
            return v;
        }

        final String packageName = getPackageNameAt(position);
        final ImageView ivAppLauncherIcon = (ImageView) v.findViewById(R.id.ivAppLauncherIcon);
        final TextView tvAppName = (TextView) v.findViewById(R.id.tvAppName);
        final ImageView ivAddToWhitelist = (ImageView) v.findViewById(R.id.ivAddToWhitelist);

        // Find the matching installed app
        for (final PackageInfo p : installedPackages) {
            if (p.packageName.equals(packageName)) {
                ivAppLauncherIcon.setImageDrawable(p.applicationInfo.loadIcon(packageManager));
                tvAppName.setText(packageManager.getApplicationLabel(p.applicationInfo));

                if (!checkedStates.containsKey(packageName)) {
                    checkedStates.put(packageName, true);
                }
                if (checkedStates.get(packageName)) {
                    setCheckIcon(ivAddToWhitelist, true);
                } else {
                    setCheckIcon(ivAddToWhitelist, false);
                }

                ivAddToWhitelist.setOnClickListener(new WhitelistToggleListener(this, packageName, ivAddToWhitelist));
            }
        }

        return v;
    }

    /**
     * Checked means the package stays whitelisted, so the button shows ic_remove to offer removal;
     * unchecked shows ic_add.
     */
    final void setCheckIcon(ImageView iv, boolean checked) {
        if (checked) {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_remove));
        } else {
            iv.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_add));
        }
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    private String getPackageNameAt(int i) {
        return whitelist.get(i);
    }

    public final HashMap<String, Boolean> getCheckedStates() {
        return checkedStates;
    }

    public final boolean isChanged() {
        return changed;
    }
}
