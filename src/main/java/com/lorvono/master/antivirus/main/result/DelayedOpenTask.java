package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

/** Fades in the black background and slides up the info panel on a short delay. */
final class DelayedOpenTask implements Runnable {
    final AppIconClickListener parent;

    DelayedOpenTask(AppIconClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // This is checked when the task runs, 100 ms after the click. If it is blocked then, the
        // panel does not open at all.
        if (!ViewAnimator.fadeOutBlocked) {
            ViewAnimator.fadeVisible(parent.context, parent.rootLayout.findViewById(R.id.vBlack), true);
            ViewAnimator.fadeVisible(parent.context, parent.rootLayout.findViewById(R.id.btnClose), false);
            ViewAnimator.slideInFromBottom(parent.context, parent.infoLayout);
        }
    }
}
