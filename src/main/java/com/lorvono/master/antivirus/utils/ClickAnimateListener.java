/*
 * On a click, starts the fade on the target view through ViewAnimator.fadeAlpha and finishes the
 * activity at once.
 */
package com.lorvono.master.antivirus.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

// title bar: press animation, then leaves the screen
final class ClickAnimateListener implements View.OnClickListener{
 
 final Context context;
 final View target;
 final Activity activity;
 
 ClickAnimateListener(Context context, View target, Activity activity){
  this.context = context;
  this.target = target;
  this.activity = activity;
 }
 
 @Override
 public final void onClick(View v) {
  // The fade is started, not awaited, so finish runs in the same click.
  ViewAnimator.fadeAlpha(context, target, true);
  activity.finish();
 }
 
}
