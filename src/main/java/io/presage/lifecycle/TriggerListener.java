package io.presage.lifecycle;

import android.app.Activity;

/**
 * TriggerListener is used to receive trigger fired events.
 * 
 */
public interface TriggerListener {

    /**
     * Receive the trigger fired event.
     */
    void onTriggered();

    /**
     * Get the current activity that has entered.
     * 
     * @param currentActivity current entered activity.
     */
    void onActivityEntered(Activity currentActivity);
}
