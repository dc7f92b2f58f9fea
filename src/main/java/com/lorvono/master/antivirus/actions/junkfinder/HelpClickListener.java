/*
 * Help button handler: plays the fade feedback on the button, then shows the scanner's caution
 * dialog using the activity's context.
 */
package com.lorvono.master.antivirus.actions.junkfinder;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class HelpClickListener implements View.OnClickListener {
    final JunkFinderActivity activity;
    HelpClickListener(JunkFinderActivity junkFinderActivity) {
        activity = junkFinderActivity;
    }

    @Override
    public final void onClick(View button) {
        ViewAnimator.fadeAlpha(JunkFinderActivity.getContext(activity), button, true);
        JunkFileScanner.showCautionDialog(JunkFinderActivity.getContext(activity));
    }
}
