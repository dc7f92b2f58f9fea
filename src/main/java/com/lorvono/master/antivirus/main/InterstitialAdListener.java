/*
 * Reloads the full-screen interstitial ad each time it is closed, so a later back press in
 * MainActivity can find a loaded ad again; the reload request names a test device.
 */
package com.lorvono.master.antivirus.main;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

final class InterstitialAdListener extends AdListener {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        AdRequest defaultAdRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        activity.interstitialAd.loadAd(defaultAdRequest);
    }
}
