/*
 * Holds two static listener slots, slot 0 for the memory info panel and slot 1 for the dashboard
 * controller, and forwards each dispatched event to whichever slots are filled, slot 0 first.
 * Registering again replaces the previous listener in that slot.
 */
package com.lorvono.master.antivirus.callbacks;

import com.lorvono.master.antivirus.main.dashboard.DashboardController;
import com.lorvono.master.antivirus.main.dashboard.MemoryInfoPanel;

/**
 * Provides global access to {@link Callback}s
 *
 * @see Callback
 */
public final class CallbackRegistry {

    private static Callback[] listeners = new Callback[2];

    public static void dispatch(Object event) {
        if (listeners[0] != null) {
            listeners[0].onEvent(event);
        }
        if (listeners[1] != null) {
            listeners[1].onEvent(event);
        }
    }

    public static void registerMain(MemoryInfoPanel panel) {
        listeners[0] = panel;
    }

    public static void registerStatus(DashboardController dashboardController) {
        listeners[1] = dashboardController;
    }

}
