/*
 * Handles taps on the settings page's create button. It fades the view, then dispatches "back
 * pressed" through SchedulerRegistry so that the registered editor runs its back handling and
 * saves. Last, it sets the editor's static saved flag so a later exit does not write the schedule
 * again.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class CreateClickListener implements View.OnClickListener {

    final ScheduleSettingsPanel panel;

    CreateClickListener(ScheduleSettingsPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(panel.context, v, true);
        SchedulerRegistry.dispatch("back pressed");
        SchedulerEditActivity.saved = true;
    }
}
