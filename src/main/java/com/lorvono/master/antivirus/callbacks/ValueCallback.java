package com.lorvono.master.antivirus.callbacks;

/**
 * Listener that receives a value
 */
public interface ValueCallback {
    /**
     * The value type is not fixed; each receiver must check what it gets.
     */
    void onValue(Object value);
}
