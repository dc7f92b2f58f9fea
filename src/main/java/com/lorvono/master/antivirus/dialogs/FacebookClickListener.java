/*
 * Plays a fade on the tapped view, then asks the system to open a fixed web page through a VIEW
 * intent. It uses the context stored on the LikeDialog.
 */
package com.lorvono.master.antivirus.dialogs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class FacebookClickListener implements View.OnClickListener {
    final LikeDialog likeDialog;

    FacebookClickListener(LikeDialog likeDialog) {
        this.likeDialog = likeDialog;
    }

    @Override
    public final void onClick(View view) {
        ViewAnimator.fadeAlpha(this.likeDialog.context, view, true);
        this.likeDialog.context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/example.apps/")));
    }
}
