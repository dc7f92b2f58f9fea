package io.presage.widget;

import android.webkit.WebView;

import io.presage.media.web.WebErrorCallback;

final class ErrorEventForwarder implements WebErrorCallback {

    @Override
    public void onError(final WebView view, final String description) {
        // Errors are dropped while no listener is set. The cast expects the reporting view to be
        // an AdWebView.
        if (this.owner.errorListener != null) {
            this.owner.errorListener.onErrorEvent(
                    (AdWebView) view,
                    description);
        }
    }

    final AdWebView owner;
    
    ErrorEventForwarder(final AdWebView owner) {
        this.owner = owner;
    }
}
