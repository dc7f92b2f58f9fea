// Stand-in for the Presage ad SDK's WebPageCallback (io.presage.media.web).
package io.presage.media.web;

import android.webkit.WebView;

public interface WebPageCallback {

    void onPageEvent(WebView view, String event);
}
