/*
 * A Binder whose only content is a reference to its OneClickWidgetDarkService, which code in the
 * same package can read.
 */
package com.lorvono.master.antivirus.widget;

import android.os.Binder;

public final class DarkServiceBinder extends Binder {
	final OneClickWidgetDarkService service;

	public DarkServiceBinder(OneClickWidgetDarkService service) {
		this.service = service;
	}
}
