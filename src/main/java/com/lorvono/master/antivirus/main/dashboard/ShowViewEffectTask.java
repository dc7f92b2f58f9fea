/*
 * The second step of a staggered reveal: it makes one view of the array visible and runs the
 * alternate tile fade on it. ViewRevealAnimator posts it 850 ms after the ShowViewTask for the
 * same index.
 */
package com.lorvono.master.antivirus.main.dashboard;

import android.content.Context;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ShowViewEffectTask implements Runnable {
    final int index;
    final View[] views;
    final Context context;

    ShowViewEffectTask(View[] views, int index, Context context) {
        this.views = views;
        this.index = index;
        this.context = context;
    }

    @Override
    public final void run() {
        views[index].setVisibility(View.VISIBLE);
        ViewAnimator.fadeInAlphaTileAlt(context, views[index]);
    }
}
