package io.presage.widget;

import android.webkit.WebView;

/**
 * Receives events from a WebView.
 * 
 */
public interface WebListener {
    
    /**
     * Receive the WebView current state.
     * 
     * @param webView WebView object.
     */
    void onPageLoaded(final WebView webView, final String identifier);

}
