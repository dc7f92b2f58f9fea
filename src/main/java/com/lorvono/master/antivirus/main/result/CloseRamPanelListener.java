/*
 * Click handler that fades the tapped view, calls fadeVisible with false on the panel's vBlackRam
 * view and true on its btnClose, as HideKillOverlayTask does after a kill, then slides the
 * stop-all button in from the bottom and slides the info layout out.
 */
package com.lorvono.master.antivirus.main.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CloseRamPanelListener implements View.OnClickListener {
    final Context context;
    final RelativeLayout panel;
    final LinearLayout stopAllButton;
    final RelativeLayout infoLayout;

    CloseRamPanelListener(Context context, RelativeLayout panel, LinearLayout stopAllButton, RelativeLayout infoLayout) {
        this.context = context;
        this.panel = panel;
        this.stopAllButton = stopAllButton;
        this.infoLayout = infoLayout;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(context, v, true);
        ViewAnimator.fadeVisible(context, panel.findViewById(R.id.vBlackRam), false);
        ViewAnimator.fadeVisible(context, panel.findViewById(R.id.btnClose), true);
        ViewAnimator.slideInFromBottom(context, stopAllButton);
        ViewAnimator.slideOutFromBottom(context, infoLayout);
    }
}
