/*
 * A Binder whose only content is a reference to its OneClickWidgetService, which code in the same
 * package can read.
 */
package com.lorvono.master.antivirus.widget;

import android.os.Binder;

public final class OneClickServiceBinder extends Binder {
	final OneClickWidgetService service;

	public OneClickServiceBinder(OneClickWidgetService service) {
		this.service = service;
	}
}
