package io.presage.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * BinderConnection is a ServiceConnection implementation
 * to get a binder to the service. 
 * 
 */
final class BinderConnection implements ServiceConnection {
    
    /**
     * Set once the binder has been requested.
     */
    boolean requested = false;
    
    /**
     * Blocking queue to receive the binder
     * when readys.
     */
    private final LinkedBlockingQueue<IBinder> binderQueue =
            new LinkedBlockingQueue<IBinder>(1);

    /**
     * Primary constructor.
     */
    BinderConnection() {
        
    }
    
    @Override
    public void onServiceConnected(final ComponentName name,
            final IBinder binder) {
        
        try {
            this.binderQueue.put(binder);
        } catch (InterruptedException e) {
            // Ignore
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName name) {
        
        
    }
    
    /**
     * Wait for the binder to be ready.
     * 
     * @return An IBinder instance.
     * @throws InterruptedException
     */
    public IBinder getBinder() throws InterruptedException {
        if (this.requested) {
            throw new IllegalStateException();
        }
        
        this.requested = true;
        return this.binderQueue.take();
    }
}
