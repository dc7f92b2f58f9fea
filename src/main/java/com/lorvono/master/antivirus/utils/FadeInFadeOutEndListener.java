/*
 * Only onAnimationEnd acts: the start and repeat callbacks are empty, so the view's visibility is
 * not touched until the animation is over.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

// leaves the view visible when the pulse ends
final class FadeInFadeOutEndListener implements Animation.AnimationListener{
 
 final View target;
 
 FadeInFadeOutEndListener(View target){
  this.target = target;
 }
 
 @Override
 public final void onAnimationEnd(Animation arg0) {
  target.setVisibility(View.VISIBLE);
 }
 @Override
 public final void onAnimationRepeat(Animation arg0) {
 }
 @Override
 public final void onAnimationStart(Animation arg0) {
 }
 
}
