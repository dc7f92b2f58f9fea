package io.presage.util;

/**
 * StateListener is used to notify start and stop events.
 * 
 */
public interface StateListener {
    
    /**
     * Started.
     */
    void onStart();
    
    /**
     * Stopped.
     */
    void onStop();
    
    
}
