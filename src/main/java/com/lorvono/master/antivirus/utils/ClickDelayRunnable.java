package com.lorvono.master.antivirus.utils;

import android.content.Context;
import android.view.View;

// slides the title bar in shortly after the screen opens
final class ClickDelayRunnable implements Runnable{
 
 final Context context;
 final View target;
 
 ClickDelayRunnable(Context context, View target){
  this.context = context;
  this.target = target;
 }
 
 @Override
 public final void run() {
  // Kept as a runnable so the slide-in can be posted with a delay.
  ViewAnimator.slideInShortly(context, target);
 }
 
}
