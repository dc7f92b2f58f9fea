/*
 * Expandable list adapter for the junk results. Each group is a JunkGroup and each child is one of
 * its JunkItem files. Checked state lives in a checkedItems list supplied by the caller and shared
 * with the listener classes; they edit it directly and then call updateCheckedSummary, which fills
 * summaryText with the checked size. Groups arrive through setGroups, and drawing prunes the data:
 * a group that is nested or empty, and any file marked removed, is dropped when its row is built.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppListUtils;
import com.lorvono.master.antivirus.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;

public final class JunkFileAdapter extends BaseExpandableListAdapter {
	/**
	 * Used to inflate rows and read strings and resources. Listeners also use it for toasts and
	 * intents.
	 */
	Context context;
	/**
	 * Replaced by the caller's list in the constructor. It holds checked files and also checked
	 * groups, which GroupCheckListener adds.
	 */
	ArrayList<Object> checkedItems = new ArrayList<>();
	/**
	 * Empty until setGroups supplies the data. Every position-based getter reads from this list.
	 */
	private ArrayList<JunkGroup> groups = new ArrayList<>();
	ExpandableListView listView;
    private JunkGroup group;
    TextView summaryText;

    // Shows the summary only while something is checked and fills it with the total size of the checked files
    static void updateCheckedSummary(JunkFileAdapter adapter) {
        // Visibility rule: the summary is shown when it is hidden and at least one item is
        // checked, and gone when nothing is checked. In every other case it is left as it is.
        if (adapter.summaryText.getVisibility() != View.VISIBLE && adapter.checkedItems.size() > 0) {
            adapter.summaryText.setVisibility(View.VISIBLE);
        } else if (adapter.checkedItems.size() <= 0) {
            adapter.summaryText.setVisibility(View.GONE);
        }

        // Sizes are read from disk with File.length, which returns 0 for a missing file. For
        // example, checked files of 1,000 and 2,500 bytes give 3,500 before formatting. The text
        // is only set inside the loop, so with nothing checked it keeps its previous value while
        // hidden.
        long size = 0L;
        for (Object item : adapter.checkedItems) {
            // Entries without a path are skipped and add nothing to the total.
            if (((JunkItem) item).getPath() != null) {
                size = new File(((JunkItem) item).getPath()).length() + size;
            }
            adapter.summaryText.setText(adapter.context.getString(R.string.checked_files) + ": " + StorageUtils.formatFileSize(size));
        }
    }

    /**
     * checkedItems is kept by reference, so any change made here is seen by whoever passed the
     * list in.
     */
    public JunkFileAdapter(Context context, ExpandableListView listView, ArrayList<Object> checkedItems, JunkGroup group, TextView summaryText) {
		this.context = context;
		this.checkedItems = checkedItems;
		this.listView = listView;
		this.group = group;
		this.summaryText = summaryText;
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		// Throws for a position outside the lists; the list view only asks for positions within
		// getGroupCount and getChildrenCount.
		return groups.get(groupPosition).getItems().get(childPosition);
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		// A child's id is simply its position within its group.
		return childPosition;
	}

	@Override
	public final View getGroupView(final int groupPosition, boolean isExpanded, View view, final ViewGroup parent) {
		// A fresh row is inflated on every call and the recycled view is not reused, so listeners
		// set below always attach to a new view.
		view = ((LayoutInflater) context.getSystemService("layout_inflater"))
			.inflate(R.layout.junk_finder_file_item, null);
        // isExpanded is captured now, so the click toggles relative to the state at bind time.
        view.setOnClickListener(new GroupToggleClickListener(this, isExpanded, parent, groupPosition));
        // Guards against a stale position after groups have been removed. In that case the
        // inflated but unfilled row is returned.
        if (groups.size() > groupPosition) {
            final JunkGroup group = groups.get(groupPosition);
            // Only a group that is not nested and has at least one file gets a filled row. Any
            // other group is removed in the else branch.
            if (!group.isNested() && group.getItems().size() > 0) {
                ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
                final CheckBox select = (CheckBox) view.findViewById(R.id.chkboxFile);
                TextView items = (TextView) view.findViewById(R.id.tvFileInfos);
                TextView title = (TextView) view.findViewById(R.id.tvFileName);
                TextView size = (TextView) view.findViewById(R.id.tvItemMbInfo);
                View layout = view.findViewById(R.id.reLa);
                layout.setBackgroundColor(context.getResources().getColor(R.color.white));
                title.setText(group.getName());
                select.setChecked(group.isSelected());
                if (group.getItems() != null) {
                    items.setText(group.getItems().size() + " " + context.getString(R.string.files));
                    // The size label is computed from the group's files on each bind.
                    size.setText(AppListUtils.getTotalJunkSize(group.getItems()));
                    if (group.getIcon() == null) {
                        icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_help));
                    } else {
                        icon.setImageDrawable(group.getIcon());
                    }
                }
                // The listener is attached after setChecked, so restoring the saved state does not
                // fire it and re-add the group.
                select.setOnCheckedChangeListener(new GroupCheckListener(this, group));

            } else {
                // The group is removed while the list is still laying out. The change is announced
                // now, and a NotifyChangedTask is posted to run after the current pass.
                groups.remove(group);
                notifyDataSetChanged();
                listView.post(new NotifyChangedTask(this));
                listView.invalidateViews();
            }
        }
		return view;
	}

	@Override
	public final View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View view, ViewGroup parent) {
        view = ((LayoutInflater) context.getSystemService("layout_inflater"))
                .inflate(R.layout.junk_finder_file_item, null);
        // A file marked removed, for example by the per-file delete action, is taken out of its
        // group here and its row is returned blank.
        final JunkItem child = (JunkItem) getChild(groupPosition, childPosition);
        if (child.isRemoved()) {
            ((JunkGroup) getGroup(groupPosition)).getItems().remove(child);
            notifyDataSetChanged();
            listView.post(new NotifyChangedTask(this));
        } else {
            ImageView icon = (ImageView) view.findViewById(R.id.ivIcon);
            CheckBox select = (CheckBox) view.findViewById(R.id.chkboxFile);
            TextView fileInfos = (TextView) view.findViewById(R.id.tvFileInfos);
            TextView fileSizes = (TextView) view.findViewById(R.id.tvItemMbInfo);
            TextView title = (TextView) view.findViewById(R.id.tvFileName);

            title.setText(child.getName());
            fileInfos.setText(child.getPath());
            fileSizes.setText(StorageUtils.formatFileSize(child.getSize()));
            // A new row starts unchecked, so only the checked case needs setting. The state comes
            // from checkedItems, not from the item's own selected flag.
            if (checkedItems.contains(child)) {
                select.setChecked(true);
            }

            // groupPosition is passed on so the menu and checkbox listeners can find the file's
            // group again.
            view.setOnLongClickListener(new ChildLongClickListener(this, child, groupPosition));
            select.setOnCheckedChangeListener(new ChildCheckListener(this, child, groupPosition));
        }

		return view;
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Reads the live list, so removals made while binding show up on the next layout pass.
		return groups.get(groupPosition).getItems().size();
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

	@Override
	public final boolean hasStableIds() {
		return true;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later removals in getGroupView change that
	 * list too.
	 */
	public final void setGroups(ArrayList<JunkGroup> groups) {
		this.groups = groups;
	}

    protected final void showFileMenu(final JunkItem child, final int groupPosition) {
        // show must come first because the dialog looks up its buttons in onCreate; before that
        // the getters return null.
        FileActionDialog fileActionDialog = new FileActionDialog(context);
        fileActionDialog.show();
        Button delete = fileActionDialog.getDeleteButton();
        delete.setOnClickListener(new DeleteFileClickListener(this, child, groupPosition, fileActionDialog));
        Button folderButton = fileActionDialog.getFolderButton();
        folderButton.setOnClickListener(new SelectSameFolderClickListener(this, child, groupPosition, fileActionDialog));
        Button openWithButton = fileActionDialog.getOpenWithButton();
        openWithButton.setOnClickListener(new OpenFileClickListener(this, child, fileActionDialog));
        Button sameFiles = fileActionDialog.getSameFilesButton();
        sameFiles.setOnClickListener(new SelectSameTypeClickListener(this, child, groupPosition, fileActionDialog));
    }
}
