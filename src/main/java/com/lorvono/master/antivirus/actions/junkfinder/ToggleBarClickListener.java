/*
 * Toggles the checkbox bar. When the bar is visible, it slides out, the show button slides, the
 * deleted-size and checked-size labels fade out if shown, and the runnable is posted after 1 ms.
 * When the bar is hidden, it is set to INVISIBLE, the clicked view slides in from the bottom, and
 * the runnable is posted after 300 ms.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ToggleBarClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;
    final Runnable runnable;

    ToggleBarClickListener(JunkFinderActivity junkFinderActivity, Runnable runnable) {
        activity = junkFinderActivity;
        this.runnable = runnable;
    }

    @Override
    public final void onClick(View view) {
        if (activity.checkBoxLayout.getVisibility() == View.VISIBLE) {
            activity.handler.postDelayed(runnable, 1L);
            ViewAnimator.slideAndHide(JunkFinderActivity.getContext(activity), activity.checkBoxLayout);
            ViewAnimator.slide(JunkFinderActivity.getContext(activity), activity.showCheckboxesButton);
            if (activity.deletedSizeText.getVisibility() == View.VISIBLE) {
                ViewAnimator.fadeVisible(JunkFinderActivity.getContext(activity), activity.deletedSizeText, false);
            }

            if (activity.findViewById(R.id.tvCheckedMB).getVisibility() == View.VISIBLE) {
                ViewAnimator.fadeVisible(JunkFinderActivity.getContext(activity), activity.findViewById(R.id.tvCheckedMB), false);
            }
        } else {
            // INVISIBLE keeps the bar's space in the layout without drawing it until the delayed
            // runnable runs.
            activity.checkBoxLayout.setVisibility(View.INVISIBLE);
            ViewAnimator.slideInFromBottom(JunkFinderActivity.getContext(activity), view);
            activity.handler.postDelayed(runnable, 300L);
        }
    }
}
