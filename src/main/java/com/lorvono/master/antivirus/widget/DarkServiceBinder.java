package com.lorvono.master.antivirus.widget;

import android.os.Binder;

public final class DarkServiceBinder extends Binder {
	final OneClickWidgetService service;

	public DarkServiceBinder(OneClickWidgetService service) {
		this.service = service;
	}
}
