/*
 * Holds an app's icon and label, set in the constructor and exposed only through getters.
 */
package com.lorvono.master.antivirus.actions.appmanager;

import android.graphics.drawable.Drawable;

public final class AppItemInfo {

	private Drawable icon;
	private String label;

	public AppItemInfo(Drawable icon, String label) {
		this.icon = icon;
		this.label = label;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public final String getLabel() {
		return label;
	}
}
