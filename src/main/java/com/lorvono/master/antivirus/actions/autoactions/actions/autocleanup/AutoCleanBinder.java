/*
 * Binder returned from AutoCleanService.onBind; it holds a reference to the service that created
 * it.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup;

import android.os.Binder;

public final class AutoCleanBinder extends Binder {
	final AutoCleanService service;

	public AutoCleanBinder(AutoCleanService service) {
		this.service = service;
	}
}
