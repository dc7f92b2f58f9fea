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
  
  @Override
  public final long getItemId(int paramInt)
  {
    return 0L;
  }
  
  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    paramView = ((LayoutInflater)context.getSystemService("layout_inflater")).inflate(R.layout.schedulers_entry, null);
    Scheduler localScheduler = schedulers.get(paramInt);
    TextView localTextView1 = (TextView)paramView.findViewById(R.id.tvSchedulerTime);
    TextView localTextView2 = (TextView)paramView.findViewById(R.id.tvWeekdays);
    CheckBox localCheckBox = (CheckBox)paramView.findViewById(R.id.chkboxActivateScheduler);
    TextView localTextView3 = (TextView)paramView.findViewById(R.id.tvRunning);
    ((TextView)paramView.findViewById(R.id.tvSchedulerName)).setText(localScheduler.getName());
    localTextView1.setText(Scheduler.padTime(localScheduler.getStartHour()) + ":" + Scheduler.padTime(localScheduler.getStartMinute()) + " - " + Scheduler.padTime(localScheduler.getEndHour()) + ":" + Scheduler.padTime(localScheduler.getEndMinute()));
    localTextView2.setText(localScheduler.describeDays(context));
    if (localScheduler.isActive()) {
      localTextView3.setVisibility(0);
    } else {
      localTextView3.setVisibility(4);
    }
    localCheckBox.setChecked(localScheduler.isEnabled());
    localCheckBox.setOnCheckedChangeListener(new SchedulerCheckListener(this, localScheduler, localTextView3));
    // Bring the running state in line with the enabled flag and the current time window
    if (((!localScheduler.isEnabled()) && (localScheduler.isActive())) || ((localScheduler.isEnabled()) && (localScheduler.isActive()) && (!Scheduler.isInWindow(localScheduler))))
    {
      localScheduler.setActive(false);
      Scheduler.sendStopCommand(context, localScheduler);
      localTextView3.setVisibility(4);
    }
    else if ((localScheduler.isEnabled()) && (!localScheduler.isActive()) && (Scheduler.isInWindow(localScheduler)))
    {
      localScheduler.setActive(true);
      Scheduler.sendStartCommand(context, localScheduler);
      localTextView3.setVisibility(0);
    }
    return paramView;
  }
}
