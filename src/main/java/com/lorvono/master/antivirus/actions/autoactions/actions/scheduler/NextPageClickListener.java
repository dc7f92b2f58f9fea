/*
 * Click handler on the time panel that fades the tapped view and moves the scheduler editor to
 * page 1 through its static setPage, so it needs no reference to the editor instance.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.view.View;

import com.lorvono.master.antivirus.utils.ViewAnimator;

final class NextPageClickListener
  implements View.OnClickListener
{
  final ScheduleTimePanel parent;
  
  NextPageClickListener(ScheduleTimePanel paramScheduleTimePanel)
  {
    parent = paramScheduleTimePanel;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    ViewAnimator.fadeAlpha(parent.context, paramView, true);
    SchedulerEditActivity.setPage(1);
  }
}
