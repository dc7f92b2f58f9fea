package com.lorvono.master.antivirus.callbacks;

/**
 * Listener for events
 * Dispatch the event by using {@link CallbackRegistry#dispatch}
 *
 * @see CallbackRegistry
 */
public interface Callback {
    /**
     * The event type is not fixed; each listener must check what it receives.
     */
    void onEvent(Object event);
}
