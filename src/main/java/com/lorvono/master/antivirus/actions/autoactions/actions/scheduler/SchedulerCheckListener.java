/*
 * Reacts to a row's checkbox. It stores the new enabled flag on the bound schedule, takes over a
 * stored tag when the schedule has none and saves it. It then sets or cancels its two daily
 * alarms.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.widget.CompoundButton;
import android.widget.TextView;

final class SchedulerCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final SchedulerAdapter adapter;
  final Scheduler scheduler;
  final TextView runningLabel;
  
  SchedulerCheckListener(SchedulerAdapter paramSchedulerAdapter, Scheduler paramScheduler, TextView paramTextView)
  {
    adapter = paramSchedulerAdapter;
    scheduler = paramScheduler;
    runningLabel = paramTextView;
  }
  
  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    scheduler.setEnabled(paramBoolean);
    // copyTag runs before saveScheduler so that the object written back does not drop a tag held
    // only by the stored copy.
    Scheduler.copyTag(adapter.context, scheduler);
    Scheduler.saveScheduler(adapter.context, scheduler);
    if (paramBoolean) {
      Scheduler.scheduleAlarms(adapter.context, scheduler);
    } else {
      Scheduler.cancelAlarms(adapter.context, scheduler);
    }
  }
}
