/*
 * Backs an expandable list with four fixed groups built by populateGroups: app junk as a nested
 * group of per-app sub groups, then more junk, old APKs and big files. Group rows get a
 * JunkGroupCheckListener, and child rows get per-item check and long-click listeners. The
 * exception is group 0's single child, an inner expandable list run by a JunkFileAdapter that
 * shares the same checkedItems list. updateSummary totals the on-disk sizes of checked entries
 * into the summary view.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppListUtils;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class JunkListAdapter extends BaseExpandableListAdapter {

	/**
	 * Positions matter: index 0 is the nested app group and index 3 the big files that
	 * setLargeFileItems replaces.
	 */
	private ArrayList<JunkGroup> groups = new ArrayList<JunkGroup>();
	protected int scrollY;
	ExpandableListView listView;
	private int[] groupStates = { 0, 0, 0, 0 };
	private TextView summaryView;
	ArrayList<JunkItem> items = new ArrayList<JunkItem>();
	/**
	 * Holds both JunkGroups and JunkItems, hence Object; updateSummary casts every entry to
	 * JunkItem, which holds because JunkGroup extends it.
	 */
	ArrayList<Object> checkedItems = new ArrayList<Object>();
	Context context;
	/**
	 * Static, so packages matched in one matchPackage call are tried first in every later call,
	 * across all adapters; the list only grows.
	 */
	private static List<PackageInfo> matchedPackages = new ArrayList<PackageInfo>();
	private HashMap<String, Drawable> iconCache;

	public JunkListAdapter(Context context, ExpandableListView list,
			HashMap<String, Drawable> iconCache, TextView summaryView) {
		this.context = context;
		scrollY = 0;
		listView = list;
		this.iconCache = iconCache;
		this.summaryView = summaryView;
	}

	/**
	 * Inflates a fresh row on each call without reusing convertView. A flat group shows its item
	 * count and total size; the nested group sums counts and sizes over its sub groups.
	 */
	@Override
	public final View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater
				.inflate(R.layout.junk_finder_file_group, null);

		ImageView icon = (ImageView) row.findViewById(R.id.ivIcon);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.chkboxGroup);
		TextView infos = (TextView) row.findViewById(R.id.tvGroupInfos);
		TextView mbInfo = (TextView) row.findViewById(R.id.tvGroupMbInfo);
		final JunkGroup group = (JunkGroup) getGroup(groupPosition);
		((TextView) (row.findViewById(R.id.tvGroupName))).setText(group
				.getName());

		if (group.getItems() != null) {
			infos.setText(group.getItems().size() + " "
					+ context.getString(R.string.files));
			mbInfo.setText(AppListUtils.getTotalJunkSize(group.getItems()));
			icon.setImageDrawable(group.getIcon());
		} else if (group.getSubGroups() != null) {
			int size = 0;
			for (JunkGroup subgroup : group.getSubGroups()) {
				size += subgroup.getItems().size();
			}
			infos.setText(size + " " + context.getString(R.string.files));
			mbInfo.setText(AppListUtils.getTotalGroupJunkSize(group
					.getSubGroups()));
			icon.setImageDrawable(group.getIcon());
		}

		// The state is set before the listener is attached, so restoring it does not re-run the
		// group selection logic.
		checkBox.setChecked(group.isSelected());
		checkBox.setOnCheckedChangeListener(new JunkGroupCheckListener(this, group));

		return row;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.junk_finder_file_item, null);

		ImageView icon = (ImageView) row.findViewById(R.id.ivIcon);
		CheckBox checkBox = (CheckBox) row.findViewById(R.id.chkboxFile);
		TextView infos = (TextView) row.findViewById(R.id.tvFileInfos);
		TextView name = (TextView) row.findViewById(R.id.tvFileName);
		TextView mbInfo = (TextView) row.findViewById(R.id.tvItemMbInfo);

		// Groups 1 to 3 are flat, so each child position maps to one JunkItem.
		if (groupPosition != 0) {
			JunkItem item = (JunkItem) getChild(groupPosition, childPosition);

			// getChild yields null past the end of a group's list; such a row is hidden.
			if (item == null) {
				row.setVisibility(View.GONE);
			} else if (item.isRemoved()) {
				((JunkGroup) getGroup(groupPosition)).getItems().remove(item);
				notifyDataSetChanged();
				listView.post(new NotifyChangedTask(this));
			} else {
				name.setText(item.getName());
				infos.setText(item.getPath());
				mbInfo.setText(StorageUtils.formatFileSize(item.getSize()));
				icon.setImageDrawable(item.getIcon());

				// An item found in the shared checkedItems list, for instance one checked through
				// the inner list, is shown checked; its absence does not clear the flag.
				if (checkedItems != null && checkedItems.contains(item)) {
					item.setSelected(true);
				}

				checkBox.setChecked(item.isSelected());
				checkBox.setOnCheckedChangeListener(new JunkCheckListener(
						this, item, groupPosition));
				row.setOnLongClickListener(new JunkLongClickListener(this,
						item, groupPosition, parent));
			}
			// Runs for every flat child row drawn, so the summary follows any change made through
			// item listeners.
			updateSummary();

		} else if (childPosition == 0) {
			// The app junk group shows its sub groups in a nested list
			row = new CustomExpandableListView(context);
			// The inner adapter shares checkedItems and the summary view, so checks made inside
			// the nested list count toward this adapter's total.
			JunkFileAdapter adapter = new JunkFileAdapter(context,
					(CustomExpandableListView) row, checkedItems,
					(JunkGroup) getGroup(groupPosition), summaryView);
			adapter.setGroups(groups.get(groupPosition).getSubGroups());
			((ExpandableListView) row).setAdapter(adapter);
			((ExpandableListView) row).setGroupIndicator(null);
		}
		return row;
	}

	/**
	 * Records the expanded group indices as a digit string and the scroll offset before showing
	 * the action dialog. For example, groups 0 and 3 open give "03". Cancelling the dialog runs
	 * AdapterRefreshListener, which reads that string back.
	 */
	protected final void showItemMenu(JunkItem item, int groupPosition) {

		JunkFinderActivity.expandedGroups = "";
		for (int i = 0; i < getGroupCount(); i++) {
			if (listView.isGroupExpanded(i)) {
				JunkFinderActivity.expandedGroups += i;
			}
		}

		scrollY = listView.getScrollY();
		FileActionDialog dialog = new FileActionDialog(context);
		dialog.show();
		dialog.getDeleteButton().setOnClickListener(
				new JunkDeleteListener(this, item, groupPosition, dialog));
		dialog.getFolderButton().setOnClickListener(
				new JunkSelectSameFolderListener(this, item, groupPosition, dialog));
		dialog.getOpenWithButton().setOnClickListener(
				new JunkOpenWithListener(this, item, dialog));
		dialog.getSameFilesButton().setOnClickListener(
				new JunkSelectSameTypeListener(this, item, groupPosition, dialog));

		dialog.setOnCancelListener(new AdapterRefreshListener(this));
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning false keeps the list from handling child clicks; rows respond through their
		// own checkbox and long-click listeners.
		return false;
	}

	/**
	 * Inserts at indices 0 to 3, which getChildView and setLargeFileItems rely on. The byte
	 * argument selects JunkGroup's nested constructor for the app junk group.
	 */
	public final void populateGroups(ArrayList<JunkGroup> junkApps,
			ArrayList<JunkItem> moreJunk, ArrayList<JunkItem> apks,
			ArrayList<JunkItem> sizeItems) {

		groups.add(
				0,
				new JunkGroup(context.getString(R.string.junk_app_junk),
						junkApps, context.getResources().getDrawable(
								R.drawable.ic_junk_dark), (byte) 0));
		groups.add(1, new JunkGroup(
				context.getString(R.string.junk_more_junk), moreJunk, context
						.getResources().getDrawable(R.drawable.ic_more_junk_dark)));
		groups.add(2, new JunkGroup(
				context.getString(R.string.junk_old_apks), apks, context
						.getResources().getDrawable(R.drawable.ic_apk_dark)));
		groups.add(3, new JunkGroup(
				context.getString(R.string.junk_big_files), sizeItems, context
						.getResources().getDrawable(R.drawable.ic_file_dark)));
	}

	/**
	 * Writes the matched package name and app label into item and returns the name. It returns
	 * null when the string is shorter than three characters, packages is null, or nothing matches.
	 * Packages matched earlier are tried first and may also match by app label; the full list
	 * matches by package name only and adds each hit to matchedPackages. For example,
	 * ".../Android/data/com.example.app/cache/x" matches "com.example.app".
	 */
	public static String matchPackage(String filePath,
			List<PackageInfo> packages, Context context, JunkItem item) {
		if (filePath.length() > 2 && packages != null) {

			// Packages matched earlier are checked first, also by app label
			for (PackageInfo pkg : matchedPackages) {
				if (pkg.packageName != null) {
					// The package named "android" is skipped in this first pass, so it can only
					// match in the second loop.
					if (pkg.packageName.equals("android")) {

					} else if (filePath.contains(pkg.packageName)
							|| filePath.contains(context.getPackageManager()
									.getApplicationLabel(pkg.applicationInfo))) {
						item.setPackageName(pkg.packageName);
						item.setAppLabel(context
								.getPackageManager()
								.getApplicationLabel(pkg.applicationInfo)
								.toString());
						return pkg.packageName;
					}
				}
			}

			for (PackageInfo pkg : packages) {
				if (pkg.packageName != null
						&& filePath.contains(pkg.packageName)) {
					item.setPackageName(pkg.packageName);
					item.setAppLabel(context.getPackageManager()
							.getApplicationLabel(pkg.applicationInfo)
							.toString());
					matchedPackages.add(pkg);
					return pkg.packageName;
				}
			}
		}
		return null;
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public final int getGroupCount() {
		return groups.size();
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * In a flat group, a position beyond the list yields null, which getChildView hides.
	 */
	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).isNested() ? groups.get(groupPosition)
				.getItems().get(0) : (groups.get(groupPosition).getItems()
				.size() > childPosition ? groups.get(groupPosition).getItems()
				.get(childPosition) : null);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * The nested group reports exactly one child, the inner list. Flat groups report their item
	 * count, other groups their sub group count, and a missing group or out-of-range position
	 * reports 0.
	 */
	@Override
	public final int getChildrenCount(int groupPosition) {
		if (groups == null || groups.size() <= groupPosition
				|| groups.get(groupPosition) == null) {
			return 0;
		}
		return groups.get(groupPosition).isNested() ? 1 : (groups.get(
				groupPosition).getItems() != null ? groups.get(groupPosition)
				.getItems().size()
				: (groups.get(groupPosition).getSubGroups() != null ? groups
						.get(groupPosition).getSubGroups().size() : 0));
	}

	@Override
	public final boolean hasStableIds() {
		return false;
	}

	/**
	 * Needs populateGroups to have run first so that index 3 exists.
	 */
	public final void setLargeFileItems(ArrayList<JunkItem> items) {
		groups.get(3).setItems(items);
	}

	public final ArrayList<Object> getCheckedItems() {
		return checkedItems;
	}

	/**
	 * Shows the summary view when anything is checked and hides it when nothing is. The text is
	 * the current on-disk length of every checked entry that has a path.
	 */
	final void updateSummary() {
		if (this.summaryView.getVisibility() != View.VISIBLE
				&& checkedItems.size() > 0) {
			this.summaryView.setVisibility(View.VISIBLE);
		} else if (checkedItems.size() <= 0) {
			this.summaryView.setVisibility(View.GONE);
		}
		long size = 0;

		for (Object item : this.checkedItems) {
			// Groups have no path set, so they add nothing: two checked 1 MB files plus their
			// group give 2 MB. A file already gone from disk reports length 0.
			if (((JunkItem) item).getPath() != null) {
				File file = new File(((JunkItem) item).getPath());
				size += file.length();
			}
			this.summaryView.setText(context.getString(R.string.checked_files)
					+ ": " + StorageUtils.formatFileSize(size));
		}
	}

}
