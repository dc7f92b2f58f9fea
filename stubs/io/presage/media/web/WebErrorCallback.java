// Stand-in for the Presage ad SDK's WebErrorCallback (io.presage.media.web).
package io.presage.media.web;

import android.webkit.WebView;

public interface WebErrorCallback {

    void onError(WebView view, String description);
}
