package io.presage.lifecycle.tracker;

import android.app.Activity;

public interface EnterListener {
    
    /**
     * Notification sent when an activity session is started.
     * 
     * @param activity From which was triggered the event.
     */
    void onEnter(final Activity activity);

}
