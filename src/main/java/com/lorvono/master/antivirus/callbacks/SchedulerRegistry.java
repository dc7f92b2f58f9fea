/*
 * Fans out scheduler values through three fixed static slots, for the settings panel, the manager
 * activity and the editor activity. dispatch passes the event to each non-null slot in that order.
 * A new registration overwrites the earlier one for the same slot. Slots are never cleared here,
 * so a registered object stays referenced until it is replaced.
 */
package com.lorvono.master.antivirus.callbacks;

import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.ScheduleSettingsPanel;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.SchedulerEditActivity;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.SchedulerManagerActivity;

/**
 * Provides global access to {@link ValueCallback}s
 */
public final class SchedulerRegistry {

    private static ValueCallback[] listeners = new ValueCallback[3];

    public static void dispatch(Object event) {
        for (ValueCallback listener : listeners) {
            if (listener != null) {
                listener.onValue(event);
            }
        }
    }

    public static void registerScheduler(ScheduleSettingsPanel panel) {
        listeners[0] = panel;
    }

    public static void registerManager(SchedulerManagerActivity activity) {
        listeners[1] = activity;
    }

    public static void registerEditor(SchedulerEditActivity activity) {
        listeners[2] = activity;
    }

}
