package io.presage.lifecycle;

public abstract class BaseTrigger {
    
    /**
     * TriggerListener handling fired events.
     */
    public TriggerListener listener;
    
    public BaseTrigger(final TriggerListener listener) {
        this.listener = listener;
    }
    
    /**
     * Trigger fired.
     */
    public abstract void trigger();
}
