/*
 * Runs 600 ms after applyLevel succeeds: fades in the last-charged date and makes it visible again
 * after bind hid it.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ShowLastChargedTask implements Runnable {
    final BatteryPanel owner;

    ShowLastChargedTask(BatteryPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeAlpha(owner.context, owner.lastChargedText, true);
        owner.lastChargedText.setVisibility(View.VISIBLE);
    }
}
