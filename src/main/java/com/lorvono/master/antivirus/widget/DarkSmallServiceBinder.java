/*
 * A Binder that carries nothing but a reference to its OneClickWidgetDarkSmallService, readable
 * within the package.
 */
package com.lorvono.master.antivirus.widget;

import android.os.Binder;

public final class DarkSmallServiceBinder extends Binder {
	final OneClickWidgetDarkSmallService service;

	public DarkSmallServiceBinder(OneClickWidgetDarkSmallService service) {
		this.service = service;
	}
}
