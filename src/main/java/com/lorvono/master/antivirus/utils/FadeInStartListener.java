/*
 * Only onAnimationStart acts. The end and repeat callbacks are empty, so nothing is hidden again
 * once the animation is over.
 */
package com.lorvono.master.antivirus.utils;

import android.view.View;
import android.view.animation.Animation;

// shows the view when the fade-in starts
final class FadeInStartListener implements Animation.AnimationListener{
 
 final View target;
 
 FadeInStartListener(View target){
  this.target = target;
 }
 
 @Override
 public final void onAnimationEnd(Animation arg0) {
 }
 @Override
 public final void onAnimationRepeat(Animation arg0) {
 }
 @Override
 public final void onAnimationStart(Animation arg0) {
  target.setVisibility(View.VISIBLE);
 }
 
}
