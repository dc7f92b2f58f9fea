/*
 * Backs the app manager's expandable list, where each app is one group with exactly one child, its
 * details panel. The constructor filters and sorts the given list, wires the header's delete-all
 * and stop-all buttons, and shows or hides the empty-list text. getGroupView draws each row, keeps
 * its checkbox in step with selectedPackages and records the expanded group and its top offset.
 * disableSelectedApps and stopSelectedApps act on selectedPackages, which ItemCheckedListener
 * maintains. The listener classes in this package read and write the package-private fields
 * (activity, apps, header, buttons, selectedPackages, whitelist) directly, so these fields are
 * shared state rather than internals.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppListStore;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.AppListUtils;
import com.lorvono.master.antivirus.utils.DensityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The adapter used in the {@link AppManagerActivity AppManagerActivity}, to
 * display the app list. This class specifies the view of every row on the list
 * view.
 * <p>
 * The list is filtered and sorted when the adapter is created.
 */
public final class AppListAdapter extends BaseExpandableListAdapter {

    /** The apps. */
    List<AppInfo> apps;

    /** Apps added to the whitelist. */
    ArrayList<String> whitelist;

    /** Layout holding the action buttons. */
    LinearLayout header;

    /** "Stop all apps" button. */
    ImageButton stopAllButton;

    /** "Delete all apps" button. */
    ImageButton deleteAllButton;

    /** Packages of the checked apps. */
    ArrayList<String> selectedPackages;

    /**
     * Owning activity, used for context and resources; disableSelectedApps also writes its
     * scroll-restore fields before asking it to refresh.
     */
    AppManagerActivity activity;

    /**
     * Stores the position of the last expanded group (for redrawing the
     * list).
     */
    private int expandedGroup = 0;

    /**
     * Stores the last top offset of the expanded group (for redrawing the
     * list).
     */
    private int expandedTop = 0;

    /**
     * App filter mode.
     *
     * @see AppManagerActivity
     */
    private int filterMode = 0;

    /**
     * App sort mode.
     *
     * @see AppManagerActivity
     */
    private int sortMode = 0;

    /**
     * When true, getGroupView skips the whitelist marker and getChildView hides the whitelist
     * toggle.
     */
    boolean whitelistHidden = false;

    /**
     * Cached once from DensityUtils.isDisableEnabled in the constructor; it gates the
     * disable/enable control in getChildView.
     */
    boolean disableEnabled = false;

    public AppListAdapter(final AppManagerActivity activity, final List<AppInfo> apps,
                          final int sorting, final int filter, final ArrayList<String> whiteList, final LinearLayout header) {
        // Create the app list, sort it and initialize the adapters fields
        this.activity = activity;
        this.apps = apps;
        // apps ends up holding whatever filterApps and then sortApps return, so the filter always
        // runs before the sort.
        this.apps = AppListUtils.filterApps(activity, this.apps, filter);
        this.apps = AppListUtils.sortApps(this.apps, sorting);
        this.filterMode = filter;
        this.whitelist = whiteList;
        this.header = header;
        this.sortMode = sorting;
        this.disableEnabled = DensityUtils.isDisableEnabled(activity);

        // We set the buttons onClick listener depending on the activity mode
        // (whitelist management or app management)
        this.deleteAllButton = (ImageButton) this.header.findViewById(R.id.btnDeleteAll);
        // Re-enabled for each new adapter, because AdapterDeleteAllListener disables the button
        // when it is clicked.
        deleteAllButton.setEnabled(true);
        // In whitelist mode no listener is attached here; LoadAppsTask attaches
        // WhitelistAddClickListener to the same button instead.
        if (!AppManagerActivity.whitelistMode) {
            deleteAllButton.setOnClickListener(new AdapterDeleteAllListener(this));
        }
        this.stopAllButton = (ImageButton) this.header.findViewById(R.id.btnStopAll);

        // The "Stop all apps" button is only shown in filter mode 3
        if (this.filterMode == 3) {
            stopAllButton.setEnabled(true);
            stopAllButton.setVisibility(View.VISIBLE);
        }

        // Every new adapter starts with an empty selection, so replacing the adapter (for example
        // on a filter change) clears all checks.
        this.selectedPackages = new ArrayList<String>();

        // The empty-list text is looked up through the header's parent, so the header must already
        // be attached to a parent; a null parent would throw here.
        final TextView emptyListText = (TextView) ((View) header.getParent()).findViewById(R.id.tvEmptyList);
        if (this.apps.size() > 0) {
            emptyListText.setVisibility(View.GONE);
        } else {
            emptyListText.setVisibility(View.VISIBLE);
            // Filter mode 4 gets the whitelist-specific empty message; every other mode gets the
            // generic one.
            if (filter == 4) {
                emptyListText.setText(activity.getString(R.string.empty_list_whitelist));
            } else {
                emptyListText.setText(activity.getString(R.string.empty_list));
            }
        }
    }

    /**
     * Sends the stop command for every selected package and then adds one to the stopped counter
     * of each package that killProcessList returns.
     */
    protected final void stopSelectedApps() {
        // Tell the user that the stop command was sent
        Toast.makeText(this.activity, activity.getString(R.string.sent_stop_command), Toast.LENGTH_LONG).show();

        // Kill the selected apps' processes
        final ArrayList<String> deletedPackages = AppCleanHelper.killProcessList(this.selectedPackages, this.activity);

        // Increment the stopped counter for each app
        final HashMap<String, Integer> counters = AppListStore.loadStoppedApps(activity);
        // The counters are loaded, incremented and saved in that order, so counts build up across
        // calls instead of being overwritten.
        AppListStore.incrementAll(counters, deletedPackages);
        AppListStore.saveStoppedApps(counters, activity);

        // Re-applies this adapter's own filter and sort modes to the current list, in the same
        // order the constructor uses.
        this.apps = AppListUtils.filterApps(activity, this.apps, this.filterMode);
        this.apps = AppListUtils.sortApps(this.apps, this.sortMode);
    }

    /**
     * Disables the selected apps and refreshes the list.
     */
    public final void disableSelectedApps() {

        // For each package that disableApps returns, every matching AppInfo has its selected flag
        // flipped; getGroupView draws flagged rows greyed out.
        for (String app : AppCleanHelper.disableApps(this.selectedPackages, this.activity)) {
            for (AppInfo item : this.apps) {
                if (item.getPackageName().equals(app)) {
                    item.setSelected(!item.isSelected());
                }
            }
        }

        // The last expanded group, its top offset and the group count are stored on the activity
        // just before refreshAppList is called.
        activity.firstVisiblePosition = this.expandedGroup;
        activity.firstVisibleOffset = this.expandedTop;
        activity.groupCount = getGroupCount();
        activity.refreshAppList();
    }

    /**
     * A fresh row is inflated on every call and convertView is not reused, so all row state is
     * rebuilt from AppInfo and selectedPackages.
     */
    @Override
    public final View getGroupView(final int groupPosition, final boolean isExpanded,
                                   final View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) activity.getAppContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.app_manager_list_group, null);

        final LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        // With nothing selected, both header buttons are disabled on each group redraw, matching
        // what ItemCheckedListener does when the last check is removed.
        if (selectedPackages.isEmpty()) {
            stopAllButton.setEnabled(false);
            deleteAllButton.setEnabled(false);
        }

        header.setLayoutParams(headerParams);

        final CheckBox checkBox = (CheckBox) view.findViewById(R.id.chkbox);
        // The listener is attached before the setChecked calls below, so restoring a checked row
        // fires it; its contains check keeps selectedPackages free of duplicates and re-enables
        // the buttons.
        checkBox.setOnCheckedChangeListener(new ItemCheckedListener(this, groupPosition));

        if (getApp(groupPosition) != null) {
            final TextView txtPackageInfos = (TextView) view.findViewById(R.id.tvPackageInfos);
            txtPackageInfos.setText(getApp(groupPosition).getDataSizeText());

            final ImageView imgAppIcon = (ImageView) view.findViewById(R.id.ivAppLauncherIcon);
            imgAppIcon.setImageDrawable(getApp(groupPosition).getIcon());

            final TextView txtAppName = (TextView) view.findViewById(R.id.tvAppName);
            txtAppName.setText(getApp(groupPosition).getLabel());
            if (!whitelistHidden) {
                if (getApp(groupPosition).isWhitelisted()) {
                    view.findViewById(R.id.ivOnWhitelist).setVisibility(View.VISIBLE);
                }
            }

            if (selectedPackages.contains(getApp(groupPosition).getPackageName())) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }

            // Only an expanded row updates expandedGroup and expandedTop, so they hold the last
            // expanded row that was drawn.
            if (isExpanded) {
                this.expandedGroup = groupPosition;

                if (view != null) {
                    this.expandedTop = view.getTop();
                }

                view.setBackgroundColor(this.activity.getResources().getColor(R.color.white_grey_lighter));
            } else {
                view.setBackgroundColor(this.activity.getResources().getColor(R.color.white));
            }

            // In "App Permissions" mode, we highlight those apps containing dangerous permissions
            if (sortMode == 4) {
                getApp(groupPosition).highlightPermissions((RelativeLayout) view.findViewById(R.id.reLa), activity);
            }

            // Selected apps get white text and, from API 11 (where View.setAlpha(float) exists),
            // an icon dimmed to 0.3 alpha.
            if (getApp(groupPosition).isSelected()) {
                txtAppName.setTextColor(Color.WHITE);
                txtPackageInfos.setTextColor(Color.WHITE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    imgAppIcon.setAlpha((float) 0.3);
                }
            } else {
                // Unselected rows are switched back to black text and full alpha only when the
                // name is currently drawn white.
                if (txtAppName.getCurrentTextColor() == Color.WHITE) {
                    txtAppName.setTextColor(Color.BLACK);
                    txtPackageInfos.setTextColor(Color.BLACK);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        imgAppIcon.setAlpha(1);
                    }
                }
            }
        }

        return view;
    }

    /**
     * Builds the single details child: AppInfoBinder fills the common fields, then the whitelist
     * toggle and the disable control are set up for this app.
     */
    @Override
    public final View getChildView(final int groupPosition, final int childPosition,
                                   final boolean isLastChild, final View convertView, final ViewGroup parent) {

        LayoutInflater infalInflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = infalInflater.inflate(R.layout.app_manager_list_item_details, null);
        final AppInfo app = getApp(groupPosition);

        AppInfoBinder.bindAppDetails(view, app, this.filterMode, this.sortMode);

        final TextView txtAddToWhitelist = (TextView) view.findViewById(R.id.tvAddToWhitelist);
        final TextView txtDisableThisApp = (TextView) view.findViewById(R.id.tvDisableThisApp);

        if (whitelistHidden) {
            txtAddToWhitelist.setVisibility(View.GONE);
        } else {
            // setCompoundDrawables draws a drawable using its existing bounds, so each icon gets
            // square bounds of 32dp (in pixels) before it is attached.
            final int dp32 = (int) DensityUtils.dpToPx(activity, 32);

            if (app.isWhitelisted()) {
                txtAddToWhitelist.setText(activity.getString(R.string.remove_from_whitelist));

                Drawable d = this.activity.getResources().getDrawable(R.drawable.ic_whitelist_remove);
                d.setBounds(0, 0, dp32, dp32); // left, top, right, bottom

                txtAddToWhitelist.setCompoundDrawables(d, null, null, null);
            } else {
                Drawable d = this.activity.getResources().getDrawable(R.drawable.ic_whitelist_add);
                d.setBounds(0, 0, dp32, dp32); // left, top, right, bottom

                txtAddToWhitelist.setText(activity.getString(R.string.add_to_whitelist));
                txtAddToWhitelist.setCompoundDrawables(d, null, null, null);
            }
            txtAddToWhitelist.setOnClickListener(new WhitelistToggleListener(this, app, txtAddToWhitelist));
        }

        // The disable control appears only when disableEnabled; an app that is already disabled
        // gets the check icon and the enable label instead.
        if (disableEnabled) {
            txtDisableThisApp.setVisibility(View.VISIBLE);
            // If the app is already disabled, we show the enable button
            if (AppCleanHelper.isAppDisabled(activity, app.getPackageName())) {
                final int dp32 = (int) DensityUtils.dpToPx(activity, 32);

                Drawable d = this.activity.getResources().getDrawable(R.drawable.ic_check);
                d.setBounds(0, 0, dp32, dp32); // left, top, right, bottom

                txtDisableThisApp.setCompoundDrawables(d, null, null, null);
                txtDisableThisApp.setText(activity.getString(R.string.enable_this_app));
            }

            // Click listener for the "Disable this app" button
            txtDisableThisApp.setOnClickListener(new DisableAppClickListener(this, app, txtDisableThisApp));
        }

        return view;
    }

    /**
     * Group and child ids are plain positions, which change whenever the list is refiltered or
     * resorted, so they cannot be stable.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public final boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public final Object getChild(final int groupPosition, final int childPosition) {
        // The one child shows the same app as its group, so the child is the group's AppInfo.
        return apps.get(groupPosition);
    }

    /** {@inheritDoc} */
    @Override
    public final long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /** {@inheritDoc} */
    @Override
    public final int getChildrenCount(final int groupPosition) {
        // Exactly one child per group: the details panel.
        return 1;
    }

    /** {@inheritDoc} */
    @Override
    public final Object getGroup(final int groupPosition) {
        return apps.get(groupPosition);
    }

    /**
     * Backed by List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException instead
     * of returning null.
     */
    public final AppInfo getApp(final int position) {
        return apps.get(position);
    }

    /** {@inheritDoc} */
    @Override
    public final int getGroupCount() {
        return apps.size();
    }

    /** {@inheritDoc} */
    @Override
    public final long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    public final int getExpandedGroup() {
        return expandedGroup;
    }

    public final int getExpandedTop() {
        return expandedTop;
    }

    /**
     * Returns the live list that ItemCheckedListener edits, not a copy.
     */
    public final ArrayList<String> getSelectedPackages() {
        return selectedPackages;
    }

    public final List<AppInfo> getApps() {
        return apps;
    }
}
