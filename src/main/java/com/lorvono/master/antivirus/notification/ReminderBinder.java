/*
 * Binder that onBind returns, holding a reference to the ReminderService that created it.
 */
package com.lorvono.master.antivirus.notification;

import android.os.Binder;

public final class ReminderBinder extends Binder {
    final ReminderService service;

    public ReminderBinder(ReminderService service) {
        this.service = service;
    }

}
