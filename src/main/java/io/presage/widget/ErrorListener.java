package io.presage.widget;

public interface ErrorListener {
    
    /**
     * Sent when an error event is fired.
     * 
     * @param view WebView from which was
     * triggered the event
     * @param description Error message.
     */
    void onErrorEvent(final AdWebView view, final String description);

}
