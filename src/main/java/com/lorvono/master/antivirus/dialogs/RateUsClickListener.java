/*
 * Plays a fade on the tapped view, then opens the app's store listing. It first tries the market:
 * scheme, which only a store app handles. If no activity accepts it, the ActivityNotFoundException
 * is caught and the same store path is retried as a web URL on the store website, so the user can
 * still reach the listing in a browser.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class RateUsClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    RateUsClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(dialog.context, view, true);
        final Context context = dialog.context;
        final int category = AppUtils.getPackageCategory(this.dialog.context);
        final Intent rateAppIntent = new Intent("android.intent.action.VIEW");
        String storeDetailsUrl = AppUtils.getStoreDetailsUrl(category);
        rateAppIntent.setData(Uri.parse("market://" + storeDetailsUrl));
        try {
            context.startActivity(rateAppIntent);
        } catch (ActivityNotFoundException e) {
            rateAppIntent.setData(Uri.parse("https://play.google.com/store/apps/" + storeDetailsUrl));
            context.startActivity(rateAppIntent);
        }
    }
}
