/*
 * Runnable that fades the activity's checkbox layout, passing true to ViewAnimator.fadeVisible
 * when the layout is not currently VISIBLE and false when it is.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class AnimateViewTask implements Runnable {
    final JunkFinderActivity activity;
    AnimateViewTask(JunkFinderActivity junkFinderActivity) {
        activity = junkFinderActivity;
    }

    @Override
    public final void run() {
        ViewAnimator.fadeVisible(JunkFinderActivity.getContext(activity), activity.checkBoxLayout, activity.checkBoxLayout.getVisibility() != View.VISIBLE);
    }
}
