package com.lorvono.master.antivirus.widget;

import android.os.Binder;

public final class OneClickServiceBinder extends Binder {
	final OneClickWidgetDarkService service;

	public OneClickServiceBinder(OneClickWidgetDarkService service) {
		this.service = service;
	}
}
