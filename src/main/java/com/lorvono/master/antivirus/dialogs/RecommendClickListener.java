/*
 * Shares a plain-text recommendation holding the store web link for this app's package category.
 * The SEND intent carries a subject string and a text body: the recommendation string followed by
 * the link, each padded with blank lines. It is started directly, not wrapped in a chooser.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.AppUtils;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class RecommendClickListener implements View.OnClickListener {
    final LikeDialog dialog;

    RecommendClickListener(LikeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(this.dialog.context, view, true);
        StringBuilder sb = new StringBuilder();
        String storeDetailsUrl = AppUtils.getStoreDetailsUrl(AppUtils.getPackageCategory(dialog.context));
        sb.append("https://play.google.com/store/apps/").append(storeDetailsUrl);
        String url = sb.toString();
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType("text/plain");
        shareIntent.putExtra("android.intent.extra.SUBJECT", dialog.context.getResources().getString(R.string.try_this_subject));
        shareIntent.putExtra("android.intent.extra.TEXT", "\n" + dialog.context.getResources().getString(R.string.try_this_text) + "\n\n" + url + "\n\n");
        dialog.context.startActivity(shareIntent);
    }
}
