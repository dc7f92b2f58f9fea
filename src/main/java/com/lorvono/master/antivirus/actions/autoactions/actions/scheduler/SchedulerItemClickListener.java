/*
 * Opens the scheduler editor for the tapped row. It first saves the enabled states through the
 * manager activity, then passes the schedule's id as the id extra along with any colour extra from
 * the manager's intent. It starts the editor for a result with request code 0 and fades out the
 * title view.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.ViewAnimator;

final class SchedulerItemClickListener
  implements AdapterView.OnItemClickListener
{
  final SchedulerManagerActivity activity;
  
  SchedulerItemClickListener(SchedulerManagerActivity paramSchedulerManagerActivity)
  {
    activity = paramSchedulerManagerActivity;
  }
  
  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    activity.saveEnabledStates();
    Intent localIntent = new Intent(activity.context, SchedulerEditActivity.class);
    // The schedule is read from the list view by position, since the adapter's item ids are all 0.
    int i = ((Scheduler)activity.listView.getItemAtPosition(paramInt)).getId();
    localIntent.putExtra("id", i);
    if (activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
      localIntent.putExtra("com.lorvono.master.antivirus.color", activity.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
    }
    activity.startActivityForResult(localIntent, 0);
    ViewAnimator.fadeVisible(activity.context, activity.findViewById(R.id.tvTitle), false);
  }
}
