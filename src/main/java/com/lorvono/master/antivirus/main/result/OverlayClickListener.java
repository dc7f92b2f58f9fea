/*
 * Closes the app detail panel when the dimming overlay is tapped, undoing each step that
 * IconOverlayTask took. It reads the shared views through the task's RunningAppIconClickListener.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class OverlayClickListener implements View.OnClickListener {
    final IconOverlayTask overlayTask;

    OverlayClickListener(IconOverlayTask overlay) {
        this.overlayTask = overlay;
    }

    @Override
    public final void onClick(View v) {
        // Taps are ignored while a fade-out or slide-out animation is still running, so the
        // closing sequence cannot start on top of one already in progress.
        if (!ViewAnimator.fadeOutBlocked && !ViewAnimator.slideOutBottomRunning) {
            // The overlay's own listener is cleared first, so further taps do nothing until the
            // next icon tap arms it again.
            overlayTask.iconClick.rootLayout.findViewById(R.id.vBlackRam).setOnClickListener(null);
            ViewAnimator.fadeAlpha(overlayTask.iconClick.context, v, true);
            ViewAnimator.fadeVisible(overlayTask.iconClick.context, overlayTask.iconClick.rootLayout.findViewById(R.id.vBlackRam), false);
            ViewAnimator.fadeVisible(overlayTask.iconClick.context, overlayTask.iconClick.rootLayout.findViewById(R.id.btnClose), true);
            ViewAnimator.slideInFromBottom(overlayTask.iconClick.context, overlayTask.iconClick.stopAllButton);
            ViewAnimator.slideOutFromBottom(overlayTask.iconClick.context, overlayTask.iconClick.layout);
        }
    }
}
