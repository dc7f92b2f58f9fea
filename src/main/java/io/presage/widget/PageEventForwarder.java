package io.presage.widget;

import android.webkit.WebView;

import io.presage.media.web.WebPageCallback;

final class PageEventForwarder implements WebPageCallback {

    @Override
    public void onPageEvent(final WebView view, final String event) {
        if (this.owner.webListener != null) {
            this.owner.webListener.onPageLoaded(
                    view,
                    event);
        }
    }

    final AdWebView owner;
    
    PageEventForwarder(final AdWebView owner) {
        this.owner = owner;
    }

}
