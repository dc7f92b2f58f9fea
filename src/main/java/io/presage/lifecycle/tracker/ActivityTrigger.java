package io.presage.lifecycle.tracker;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.presage.lifecycle.BaseTrigger;
import io.presage.lifecycle.TriggerListener;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ActivityTrigger extends BaseTrigger {

    private Application application;
    
    private BroadcastReceiver receiver;
    
    ActivityTracker tracker;
    
    public ActivityTrigger(Application application,
            TriggerListener listener) {
        super(listener);
        
        this.application = application;
    }   
    
    @Override
    public final void trigger() {
        this.tracker = new ActivityTracker();
        this.tracker.setEnterListener(new EnterHandler(this));
        this.tracker.setSessionListener(new ExitHandler(this));
        this.receiver = new SystemDialogReceiver(this);
        
        this.application.registerActivityLifecycleCallbacks(this.tracker);
        this.application.registerReceiver(this.receiver,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        
    }

}
