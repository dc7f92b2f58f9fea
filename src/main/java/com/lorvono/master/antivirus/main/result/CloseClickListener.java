/*
 * Closes the app-info panel from its close button, unless ViewAnimator reports that fades are
 * blocked.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

/** Closes the app-info panel when the close button is pressed. */
final class CloseClickListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout rootLayout;
    final RelativeLayout infoLayout;

    CloseClickListener(Context context, RelativeLayout rootLayout, RelativeLayout infoLayout) {
        this.context = context;
        this.rootLayout = rootLayout;
        this.infoLayout = infoLayout;
    }

    @Override
    public void onClick(View v) {
        if (!ViewAnimator.fadeOutBlocked) {
            // Fades the pressed close button itself through v, not the dim background.
            ViewAnimator.fadeAlpha(context, v, true);
            // Reverses the visibility flags that DelayedOpenTask uses when opening: the dim view
            // fades out and btnClose fades back in, then the panel slides down.
            ViewAnimator.fadeVisible(context, rootLayout.findViewById(R.id.vBlack), false);
            ViewAnimator.fadeVisible(context, rootLayout.findViewById(R.id.btnClose), true);
            ViewAnimator.slideOutFromBottom(context, infoLayout);
        }
    }
}
