/*
 * Ad listener that asks the junk finder activity to load a new ad each time the user closes the
 * current one.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

final class AdClosedListener extends com.google.android.gms.ads.AdListener {
    final JunkFinderActivity activity;

    AdClosedListener(JunkFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdClosed() {
        activity.loadAd();
    }
}
