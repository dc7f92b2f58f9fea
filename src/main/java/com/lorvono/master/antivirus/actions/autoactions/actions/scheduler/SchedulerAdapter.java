/*
 * List adapter that draws each stored schedule as a row with its name, time range, days and a
 * running label. While drawing a row it also brings that schedule's running state in line with the
 * clock. Each row's checkbox gets a SchedulerCheckListener bound to that schedule. Because getView
 * sends start and stop broadcasts as a side effect, redrawing the list can start or stop
 * schedules.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lorvono.master.antivirus.R;

import java.util.ArrayList;

public final class SchedulerAdapter
  extends BaseAdapter
{
  Context context;
  ArrayList<Scheduler> schedulers;
  
  public SchedulerAdapter(Context paramContext, ArrayList<Scheduler> paramArrayList)
  {
    context = paramContext;
    schedulers = paramArrayList;
  }
  
  @Override
  public final int getCount()
  {
    return schedulers.size();
  }
  
  @Override
  public final Object getItem(int paramInt)
  {
    return schedulers.get(paramInt);
  }
  
  /**
   * Every row reports id 0, so callers look schedules up by position.
   */
  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A new row is inflated on each call and the recycled view is ignored, so no listener or state
    // carries over between rows.
    paramView = ((LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.schedulers_entry, null);
    Scheduler localScheduler = schedulers.get(paramInt);
    TextView timeText = (TextView)paramView.findViewById(R.id.tvSchedulerTime);
    TextView daysText = (TextView)paramView.findViewById(R.id.tvWeekdays);
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.chkboxActivateScheduler);
    TextView runningText = (TextView)paramView.findViewById(R.id.tvRunning);
    ((TextView)paramView.findViewById(R.id.tvSchedulerName)).setText(localScheduler.getName());
    timeText.setText(Scheduler.padTime(localScheduler.getStartHour()) + ":" + Scheduler.padTime(localScheduler.getStartMinute()) + " - " + Scheduler.padTime(localScheduler.getEndHour()) + ":" + Scheduler.padTime(localScheduler.getEndMinute()));
    daysText.setText(localScheduler.describeDays(context));
    if (localScheduler.isActive()) {
      runningText.setVisibility(View.VISIBLE);
    } else {
      runningText.setVisibility(View.INVISIBLE);
    }
    // The check state is set before the listener is attached, so filling the row does not trigger
    // a save or an alarm change.
    localCheckBox.setChecked(localScheduler.isEnabled());
    localCheckBox.setOnCheckedChangeListener(new SchedulerCheckListener(this, localScheduler, runningText));
    // Bring the running state in line with the enabled flag and the current time window
    if (((!localScheduler.isEnabled()) && (localScheduler.isActive())) || ((localScheduler.isEnabled()) && (localScheduler.isActive()) && (!Scheduler.isInWindow(localScheduler))))
    {
      localScheduler.setActive(false);
      Scheduler.sendStopCommand(context, localScheduler);
      runningText.setVisibility(View.INVISIBLE);
    }
    else if ((localScheduler.isEnabled()) && (!localScheduler.isActive()) && (Scheduler.isInWindow(localScheduler)))
    {
      localScheduler.setActive(true);
      Scheduler.sendStartCommand(context, localScheduler);
      runningText.setVisibility(View.VISIBLE);
    }
    return paramView;
  }
}
