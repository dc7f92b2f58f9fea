/*
 * Tags the target "slidein" while ViewAnimator.slideIn's animation runs and resets the tag to
 * "1.0" at the end, so slideIn ignores calls made mid-animation.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

final class SlideInTagListener implements Animation.AnimationListener{
 
 final View target;
 
 SlideInTagListener(View target){
  this.target = target;
 }
 
 @Override
    public final void onAnimationStart(Animation p) {
     target.setTag("slidein");
    }
    @Override
    public final void onAnimationRepeat(Animation p) {
     
    }
    @Override
    public final void onAnimationEnd(Animation p) {
     target.setTag("1.0");
         
    }
   }
