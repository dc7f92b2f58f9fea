// Stand-in for the Presage ad SDK's AdWebView (io.presage.widget): a WebView ad that loads nothing.
package io.presage.widget;

import android.content.Context;
import android.webkit.WebView;

public final class AdWebView extends WebView implements Identifiable {

    ClickListener clickListener;

    WebListener webListener;

    ErrorListener errorListener;

    private final String adId;

    public AdWebView(final Context context, final String adId) {
        super(context);
        this.adId = adId;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }
}
