/*
 * Handles taps on the settings page's arrow: it fades the tapped view, then moves the shared
 * editor pager back to page 0, which SchedulerEditActivity fills with the time page.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class ArrowClickListener implements View.OnClickListener {
    final ScheduleSettingsPanel panel;

    ArrowClickListener(ScheduleSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(panel.context, v, true);
        SchedulerEditActivity.setPage(0);
    }
}
