/*
 * Lets ViewAnimator.fadeWithEndVisibility finish a fade-out in a chosen state, such as INVISIBLE
 * or GONE.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

// applies the given visibility when the animation ends
final class VisibilityListener implements Animation.AnimationListener{
 
 final View target;
 final int visibility;
 
 VisibilityListener(View target, int visibility){
  this.target = target;
  this.visibility = visibility;
 }
 
 @Override
 public final void onAnimationEnd(Animation arg0) {
  target.setVisibility(visibility);
  // Requests a new layout pass so that a change to or from GONE resizes the surrounding views.
  target.requestLayout();
 }
 @Override
 public final void onAnimationRepeat(Animation arg0) {
 }
 @Override
 public final void onAnimationStart(Animation arg0) {
 }
 
}
