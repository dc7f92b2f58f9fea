/*
 * Runs 300 ms after an icon tap and switches the screen into detail mode. It dims the screen with
 * the overlay, hides the close button, slides the stop-all button out and slides the app detail
 * panel in. It then arms the overlay so that tapping it reverses these steps.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class IconOverlayTask implements Runnable {
    final RunningAppIconClickListener iconClick;

    IconOverlayTask(RunningAppIconClickListener iconClickListener) {
        this.iconClick = iconClickListener;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeVisible(iconClick.context, iconClick.rootLayout.findViewById(R.id.vBlackRam), true);
        ViewAnimator.fadeVisible(iconClick.context, iconClick.rootLayout.findViewById(R.id.btnClose), false);
        ViewAnimator.slideOutFromBottom(iconClick.context, iconClick.stopAllButton);
        // The overlay's listener is set here rather than at build time, so a tap on the overlay
        // can only close a panel that has been opened.
        iconClick.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(new OverlayClickListener(this));
        iconClick.layout.setVisibility(View.VISIBLE);
        ViewAnimator.slideInFromBottom(iconClick.context, iconClick.layout);
    }
}
