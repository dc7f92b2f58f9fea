/*
 * Holder for one found file: its name, absolute path, size in bytes and icon; the package and app
 * label matched to it; the selection flag used by the list; a category stamp; and a one-way
 * removed flag.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.graphics.drawable.Drawable;

public class JunkItem {

    /**
     * Category values stamped by the scanner's filters. An item keeps the last one assigned and
     * starts at 0, which equals CATEGORY_JUNK.
     */
    protected static final int CATEGORY_BIG_FILE = 3;
    protected static final int CATEGORY_OLD_APK = 2;
    protected static final int CATEGORY_JUNK = 0;

    private boolean selected;
    private String name;
    private String appLabel;
    private String path;
    private String packageName;
    private long size;
    private Drawable icon;
    private int category;

    /**
     * markRemoved cannot be undone. Filters and grouping skip removed items, and the list adapter
     * drops one from its group when its row is next drawn.
     */
    private boolean removed = false;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setSelected(boolean check) {
        this.selected = check;
    }

    public boolean isSelected() {
        return selected;
    }

    public final String getAppLabel() {
        return appLabel;
    }

    public final void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final boolean isRemoved() {
        return removed;
    }

    public final void markRemoved() {
        this.removed = true;
    }

    public final void setCategory(int category) {
        this.category = category;
    }

}
