/*
 * Sets ViewAnimator.slideInBottomRunning to true while a bottom slide-in runs and back to false
 * when it ends, so slideInFromBottom ignores calls made mid-animation.
 */
package com.lorvono.master.antivirus.utils;

import android.view.animation.Animation;

final class BottomSlideFlagListener implements Animation.AnimationListener{
    public final void onAnimationStart(Animation p) {
     ViewAnimator.slideInBottomRunning = true;
    }
    public final void onAnimationRepeat(Animation p) {
     
    }
    public final void onAnimationEnd(Animation p) {
     ViewAnimator.slideInBottomRunning = false;
    }
   }
