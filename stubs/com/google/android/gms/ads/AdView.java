// Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads): never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This loads nothing, unlike Google's AdView.
     */
    public void loadAd(AdRequest request) {
    }
}
