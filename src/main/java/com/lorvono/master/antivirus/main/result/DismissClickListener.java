/*
 * Closes the info panel when the dim background is tapped, but only when fades are not blocked and
 * no slide-out is already running.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

/** Closes the info panel again when the dimmed background is tapped. */
final class DismissClickListener implements View.OnClickListener {
    final AppIconClickListener parent;

    DismissClickListener(AppIconClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        if (!ViewAnimator.fadeOutBlocked && !ViewAnimator.slideOutBottomRunning) {
            // Removing the listener first makes further taps do nothing until the next icon tap in
            // AppIconClickListener sets a new one.
            parent.rootLayout.findViewById(R.id.vBlack).setOnClickListener(null);
            ViewAnimator.fadeVisible(parent.context, parent.rootLayout.findViewById(R.id.btnClose), true);
            ViewAnimator.fadeAlpha(parent.context, v, true);
            ViewAnimator.fadeVisible(parent.context, parent.rootLayout.findViewById(R.id.vBlack), false);
            ViewAnimator.slideOutFromBottom(parent.context, parent.infoLayout);
        }
    }
}
