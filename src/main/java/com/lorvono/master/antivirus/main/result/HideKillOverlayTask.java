/*
 * Posted 500 ms after a successful kill, it makes the same overlay changes as
 * CloseRamPanelListener but finds the views by walking up from infoLayout: vBlackRam under its
 * direct parent and btnClose three parents up, so those nesting depths and RelativeLayout types
 * must hold.
 */
package com.lorvono.master.antivirus.main.result;

import android.widget.RelativeLayout;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class HideKillOverlayTask implements Runnable {
    final KillAppClickListener owner;

    HideKillOverlayTask(KillAppClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeVisible(owner.context, ((RelativeLayout) owner.infoLayout.getParent()).findViewById(R.id.vBlackRam), false);
        ViewAnimator.fadeVisible(owner.context, ((RelativeLayout) owner.infoLayout.getParent().getParent().getParent()).findViewById(R.id.btnClose), true);
        ViewAnimator.slideOutFromBottom(owner.context, owner.infoLayout);
    }
}
