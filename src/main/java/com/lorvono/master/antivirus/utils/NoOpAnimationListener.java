/*
 * Passed by ViewAnimator.slideInShortly and ViewAnimator.slide; setting it has the same effect as
 * giving those animations no callbacks.
 */
package com.lorvono.master.antivirus.utils;

import android.view.animation.Animation;

// listener that does nothing
final class NoOpAnimationListener implements Animation.AnimationListener{

 @Override
 public final void onAnimationEnd(Animation arg0) {
 }
 @Override
 public final void onAnimationRepeat(Animation arg0) {
 }
 @Override
 public final void onAnimationStart(Animation arg0) {
 }
 
}
