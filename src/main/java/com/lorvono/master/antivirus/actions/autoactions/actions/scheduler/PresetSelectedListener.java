/*
 * Handles a choice in the preset spinner of the time panel. A non-zero position overwrites the
 * schedule held in the static SchedulerPageFragment.schedule field with one of the four presets
 * from Scheduler.applyPreset. It then refills the panel and dispatches the changed schedule
 * through SchedulerRegistry.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.AdapterView;

import com.lorvono.master.antivirus.callbacks.SchedulerRegistry;

final class PresetSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final ScheduleTimePanel parent;
  
  PresetSelectedListener(ScheduleTimePanel paramScheduleTimePanel)
  {
    parent = paramScheduleTimePanel;
  }
  
  @Override
  public final void onItemSelected(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // Spinner position 0 keeps the current values; 1..4 apply presets 0..3
    switch (paramInt)
    {
      case 1: 
        SchedulerPageFragment.schedule = Scheduler.applyPreset(parent.context, SchedulerPageFragment.schedule, 0);
        break;
      case 2: 
        SchedulerPageFragment.schedule = Scheduler.applyPreset(parent.context, SchedulerPageFragment.schedule, 1);
        break;
      case 3: 
        SchedulerPageFragment.schedule = Scheduler.applyPreset(parent.context, SchedulerPageFragment.schedule, 2);
        break;
      case 4: 
        SchedulerPageFragment.schedule = Scheduler.applyPreset(parent.context, SchedulerPageFragment.schedule, 3);
        break;
      default: 
        break;
    }
    // Position 0 changes nothing, so the panel is not refilled and nothing is dispatched. A
    // position above 4 skips applyPreset but still refills and dispatches the unchanged schedule.
    if (paramInt != 0) {
      parent.populate();
      SchedulerRegistry.dispatch(SchedulerPageFragment.schedule);
    }
  }
  
  @Override
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
