/*
 * Runs after ChartAnimTask and slides the used-space bar to a width taken from the free and total
 * sizes, then fades in the total-free label.
 */
package com.lorvono.master.antivirus.main.result;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

/** Slides the used-space bar to its final position once the charts are drawn. */
final class BarAnimTask implements Runnable {
    final ChartAnimTask owner;

    BarAnimTask(ChartAnimTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        double totalUsedSpacePx = owner.totalUsedSpaceBackground.getWidth();
        // This reduces to width × free ÷ total; for example, width 400, free 30 and total 120 give
        // 100 px.
        totalUsedSpacePx -= totalUsedSpacePx * (1 - (owner.totalFreeSpace / owner.totalSpaceD));
        owner.totalFreeSpaceText.setVisibility(View.VISIBLE);
        ViewAnimator.fadeAlpha(owner.context, owner.totalFreeSpaceText, true);
        ViewAnimator.slideMoveTo(owner.totalUsedSpaceBackground, owner.usedSpaceView, (float) totalUsedSpacePx);
    }
}
