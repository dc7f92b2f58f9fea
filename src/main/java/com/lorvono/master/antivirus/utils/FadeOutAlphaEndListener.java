/*
 * Marks a fade-out as running through the static flag ViewAnimator.fadeOutBlocked while it plays.
 * At the end the flag is cleared and the target becomes GONE, so it no longer takes layout space.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

final class FadeOutAlphaEndListener implements Animation.AnimationListener{
 
 final View target;
 
 FadeOutAlphaEndListener(View target){
  this.target = target;
 }
 
 @Override
    public final void onAnimationStart(Animation p) {
     ViewAnimator.fadeOutBlocked = true;
    }
    @Override
    public final void onAnimationRepeat(Animation p) {
     
    }
    @Override
    public final void onAnimationEnd(Animation p) {
     ViewAnimator.fadeOutBlocked = false;
     target.setVisibility(View.GONE);
    }
   }
