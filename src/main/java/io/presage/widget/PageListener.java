package io.presage.widget;

/**
 * The PageListener interface is used to receive
 * the notifications of page events from an AdWebView.
 * 
 */
public interface PageListener {
    
    /**
     * Receiver of a page event.
     * 
     * @param view AdWebView from which was issued the event.
     * @param event Event issued.
     */
    void onPageEvent(final AdWebView view, final String event);
}
