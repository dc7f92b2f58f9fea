package io.presage.widget;

/**
 * BackListener is used to notify when the
 * android back key is pressed.
 * 
 */
public interface BackListener {
    
    /**
     * Receive the back key notification.
     */
    void onBack();

}
