package io.presage.lifecycle.tracker;

import android.app.Activity;

public interface SessionListener {

    /**
     * Notification sent when the last started activity is stopped.
     * 
     * @param activity From which was triggered the event.
     */
    void onExit(final Activity activity);

}
