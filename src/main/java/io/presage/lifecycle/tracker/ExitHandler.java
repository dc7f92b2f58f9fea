package io.presage.lifecycle.tracker;

import android.app.Activity;

import io.presage.util.Logger;

final class ExitHandler implements SessionListener {

    @Override
    public void onExit(final Activity activity) {
        Logger.logInfo(ActivityTrigger.class.getName(),
                "onExit",
                activity.getClass().getName());
    }

    final ActivityTrigger owner;
    
    ExitHandler(final ActivityTrigger owner) {
        this.owner = owner;
    }
    
}
