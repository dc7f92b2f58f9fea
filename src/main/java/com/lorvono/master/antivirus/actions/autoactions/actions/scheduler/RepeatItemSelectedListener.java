package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.view.View;
import android.widget.AdapterView;

final class RepeatItemSelectedListener
  implements AdapterView.OnItemSelectedListener
{
  final ScheduleTimePanel parent;
  
  RepeatItemSelectedListener(ScheduleTimePanel paramScheduleTimePanel)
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
        SchedulerEditState.schedule = Scheduler.applyPreset(parent.context, SchedulerEditState.schedule, 0);
        break;
      case 2: 
        SchedulerEditState.schedule = Scheduler.applyPreset(parent.context, SchedulerEditState.schedule, 1);
        break;
      case 3: 
        SchedulerEditState.schedule = Scheduler.applyPreset(parent.context, SchedulerEditState.schedule, 2);
        break;
      case 4: 
        SchedulerEditState.schedule = Scheduler.applyPreset(parent.context, SchedulerEditState.schedule, 3);
        break;
      default: 
        break;
    }
    if ((SchedulerEditState.schedule.getName() == null) || (SchedulerEditState.schedule.getName().equals(""))) {
      parent.populate();
    }
  }
  
  @Override
  public final void onNothingSelected(AdapterView paramAdapterView)
  {
  }
}
