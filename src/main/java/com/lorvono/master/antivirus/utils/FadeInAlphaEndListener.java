/*
 * Marks a fade-in as running through the static flag ViewAnimator.fadeInBlocked. The flag is set
 * and the target made visible when the animation starts, so the fade can be seen. The flag is
 * cleared when it ends.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeInAlphaEndListener implements Animation.AnimationListener{
 
 final View target;
 
 FadeInAlphaEndListener(View target){
  this.target = target;
 }
 
 @Override
    public final void onAnimationStart(Animation p) {
     ViewAnimator.fadeInBlocked = true;
     target.setVisibility(View.VISIBLE);
    }
    @Override
    public final void onAnimationRepeat(Animation p) {
     
    }
    @Override
    public final void onAnimationEnd(Animation p) {
     ViewAnimator.fadeInBlocked = false;
    }
   }
