/*
 * Handles taps on the time page's delete button. It removes the edited schedule from storage and
 * cancels its alarms. If the schedule is running, it is ended first, so that the settings it
 * changed are restored. It then closes the editor through SchedulerRegistry.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;
import com.lorvono.master.antivirus.utils.SchedulerStorage;
import com.lorvono.master.antivirus.utils.ViewAnimator;

import java.util.ArrayList;

final class DeleteClickListener implements View.OnClickListener {
    final ScheduleTimePanel panel;

    DeleteClickListener(ScheduleTimePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        ViewAnimator.fadeAlpha(panel.context, v, true);
        // Setting saved before the "back pressed" dispatch makes the editor's onBackPressed skip
        // Scheduler.saveScheduler, so the deleted schedule is not written back.
        SchedulerEditActivity.saved = true;
        // A pending schedule was never stored, so there is nothing to remove and the editor is
        // simply closed.
        if (!SchedulerPageFragment.schedule.isPending()) {
            ArrayList<Scheduler> schedules = SchedulerStorage.loadSchedulers(panel.context);
            for (Scheduler schedule : schedules) {
                if (schedule.getId() == SchedulerPageFragment.schedule.getId()) {
                    if (schedule.isActive()) {
                        // An active schedule is ended by running the receiver right away with
                        // command 2, which restores what its fallback actions turned off.
                        new SchedulerReceiver().onReceive(panel.context, new Intent().putExtra("id", schedule.getId()).putExtra("command", 2).putExtra("do now", true));
                    }
                    Scheduler.cancelAlarms(panel.context, schedule);
                    schedules.remove(schedule);
                    SchedulerStorage.saveSchedulers(panel.context, schedules);
                    // The list was modified; iterating further would fail.
                    break;
                }
            }
            SchedulerStorage.saveSchedulers(panel.context, schedules);
        }
        SchedulerRegistry.dispatch("back pressed");
    }
}
