package com.lorvono.master.antivirus.main;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;

final class InterstitialAdListener extends a_2 {
    final MainActivity activity;

    InterstitialAdListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a() {
        d_2 defaultAdRequest = new e_2()
                .b("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .a();
        activity.interstitialAd.a(defaultAdRequest);
    }
}
