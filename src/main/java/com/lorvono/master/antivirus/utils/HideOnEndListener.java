/*
 * Used by ViewAnimator.slideAndHide so the view ends as GONE; the start and repeat callbacks do
 * nothing.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

// hides the view when the animation ends
final class HideOnEndListener implements Animation.AnimationListener{
 
 final View target;
 
 HideOnEndListener(View target){
  this.target = target;
 }
 
 @Override
 public final void onAnimationEnd(Animation arg0) {
  target.setVisibility(View.GONE);
 }
 @Override
 public final void onAnimationRepeat(Animation arg0) {

 }
 @Override
 public final void onAnimationStart(Animation arg0) {

}
 
}
