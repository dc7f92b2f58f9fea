/*
 * Writes the kill count, such as "3x", and fades the counter in; posted 200 ms after a successful
 * kill with the listener's count plus one.
 */
package com.lorvono.master.antivirus.main.result;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ShowKillCountTask implements Runnable {
    final KillAppClickListener owner;
    final int count;

    ShowKillCountTask(KillAppClickListener owner, int count) {
        this.owner = owner;
        this.count = count;
    }

    @Override
    public final void run() {
        owner.killCountText.setText(count + "x");
        ViewAnimator.fadeAlpha(owner.context, owner.killCountText, true);
    }
}
