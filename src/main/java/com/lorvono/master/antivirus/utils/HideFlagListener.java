/*
 * Sets ViewAnimator.slideOutBottomRunning for the length of a bottom slide-out, so
 * slideOutFromBottom skips repeated calls, and hides the view when the animation ends.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

final class HideFlagListener implements Animation.AnimationListener{
 
 final View target;
 
 HideFlagListener(View target){
  this.target = target;
 }
 
 @Override
    public final void onAnimationStart(Animation p) {
     ViewAnimator.slideOutBottomRunning = true;
    }
    @Override
    public final void onAnimationRepeat(Animation p) {
     
    }
    @Override
    public final void onAnimationEnd(Animation p) {
     ViewAnimator.slideOutBottomRunning = false;
        // GONE rather than INVISIBLE, so the view no longer takes layout space.
        target.setVisibility(View.GONE);
         
    }
   }
