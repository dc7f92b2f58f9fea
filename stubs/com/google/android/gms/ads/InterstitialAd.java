// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): never loads nor shows an ad.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * This is always false, unlike Google's after a load.
     */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
