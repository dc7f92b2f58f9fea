/*
 * A JunkItem that holds either a flat list of items or, when built with the four-argument
 * constructor, a list of sub groups, with its own name, icon, size, path and selection overriding
 * the item's. Selecting a flat group records its item count in childCount.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * These fields shadow the superclass ones, so the inherited name, path, size and icon stay unset
 * and only the overrides here are read.
 */
public final class JunkGroup extends JunkItem {

	private String name;
	private long size;
	private String path;
	private Drawable icon;
	private boolean checked;
	private ArrayList<JunkItem> items;
	private boolean nested = false;
	private ArrayList<JunkGroup> subGroups;
	private int childCount = 0;

	public JunkGroup(String name, ArrayList<JunkItem> items, Drawable icon) {
		this.name = name;
		this.items = items;
		this.icon = icon;
	}

	/**
	 * The byte argument only tells this constructor apart from the other; it marks the group
	 * nested and leaves items null.
	 */
	public JunkGroup(String name, ArrayList<JunkGroup> subGroups,
			Drawable icon, byte b) {
		this.name = name;
		this.subGroups = subGroups;
		this.icon = icon;
		nested = true;
	}

	@Override
	public final String getName() {
		return name;
	}

	@Override
	public final void setName(String name) {
		this.name = name;
	}

	@Override
	public final long getSize() {
		return size;
	}

	@Override
	public final void setSize(long size) {
		this.size = size;
	}

	@Override
	public final String getPath() {
		return path;
	}

	@Override
	public final void setPath(String path) {
		this.path = path;
	}

	@Override
	public final Drawable getIcon() {
		return icon;
	}

	@Override
	public final void setIcon(Drawable icon) {
        this.icon = icon;
	}

	/**
	 * Example: checking a flat group of five items sets childCount to 5; unchecking, or checking a
	 * nested group, sets 0.
	 */
	@Override
	public final void setSelected(boolean checked) {
		this.checked = checked;
        if(checked && items != null) {
		        this.childCount = items.size();
        } else {
        	this.childCount = 0;
        }
	}

	public final int getChildCount() {
		return childCount;
	}

	public final void setChildCount(int childCount) {
		this.childCount = childCount;
	}

	@Override
	public final boolean isSelected() {
		return checked;
	}

	public final ArrayList<JunkItem> getItems() {
		return items;
	}

	public final boolean isNested() {
		return nested;
	}

	public final ArrayList<JunkGroup> getSubGroups() {
        return subGroups;
	}

	public final void setItems(ArrayList<JunkItem> items) {
		this.items = items;
	}

}
