/*
 * Click handler for adding a schedule. It fades the tapped view and starts the scheduler editor
 * for a result with request code 0, with no id extra, unlike a row tap. When the manager
 * activity's own intent carries the colour extra, that value is passed on unchanged.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.content.Intent;
import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class AddSchedulerClickListener
  implements View.OnClickListener
{
  final SchedulerManagerActivity activity;
  
  AddSchedulerClickListener(SchedulerManagerActivity paramSchedulerManagerActivity)
  {
    activity = paramSchedulerManagerActivity;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    Intent localIntent = new Intent(activity.context, SchedulerEditActivity.class);
    ViewAnimator.fadeAlpha(activity.context, paramView, true);
    if (activity.getIntent().hasExtra("com.lorvono.master.antivirus.color")) {
      localIntent.putExtra("com.lorvono.master.antivirus.color", activity.getIntent().getIntExtra("com.lorvono.master.antivirus.color", 0));
    }
    activity.startActivityForResult(localIntent, 0);
  }
}
