package io.presage.lifecycle.tracker;

import android.app.Activity;

import io.presage.util.Logger;

final class EnterHandler implements EnterListener {

    @Override
    public void onEnter(final Activity activity) {
        Logger.logInfo(ActivityTrigger.class.getName(),
                "onEnter",
                activity.getClass().getName());
        
        if (this.owner.listener != null) {
            this.owner.listener.onTriggered();
        }
    }

    final ActivityTrigger owner;
    
    EnterHandler(final ActivityTrigger owner) {
        this.owner = owner;
    }

}
