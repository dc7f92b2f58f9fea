/*
 * Makes the target visible and tags it "slideout" when a slide-out starts, then hides it and
 * resets the tag to "1.0" at the end. ViewAnimator.slideOut and slideOutBoost skip starting while
 * the tag reads "slideout".
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideOutTagListener implements Animation.AnimationListener{
 
 final View target;
 
 SlideOutTagListener(View target){
  this.target = target;
 }
 
 @Override
    public final void onAnimationStart(Animation p) {
       target.setVisibility(View.VISIBLE);
       target.setTag("slideout");
   }
    @Override
    public final void onAnimationRepeat(Animation p) {
     
    }
    @Override
    public final void onAnimationEnd(Animation p) {
     target.setVisibility(View.GONE);
     target.setTag("1.0");
    }
   }
