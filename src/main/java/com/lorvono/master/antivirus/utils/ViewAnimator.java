/*
 * Static helpers that load animations from R.anim, attach a listener and start them on a view.
 * Repeated starts are guarded in two ways. The public static flags are set at animation start and
 * cleared at the end by BottomSlideFlagListener and HideFlagListener. The view tags are set to
 * "slidein" or "slideout" while running and to "1.0" afterwards by SlideInTagListener and
 * SlideOutTagListener. The flags are shared by all views, so a bottom slide on one view blocks
 * that slide on every other view until it ends. All calls touch views and must run on the UI
 * thread.
 */
package com.lorvono.master.antivirus.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lorvono.master.antivirus.R;

public final class ViewAnimator { 
 
 /**
  * Read by fadeVisible to skip starting a fade; nothing in this class changes these two flags.
  */
 public static boolean fadeOutBlocked = false;
 public static boolean fadeInBlocked = false;
 public static boolean slideOutBottomRunning = false;
 public static boolean slideInBottomRunning = false;
 
 
 
 /**
  * A fade-in hands its callbacks to FadeInStartListener; a fade-out ends with the view set to the
  * given visibility, such as View.GONE, through VisibilityListener.
  */
 public static void fadeWithEndVisibility(Context context, View target, boolean fadeIn, int visibility){
  
  
  if(fadeIn == true){
   Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in);
   animFadeIn.setAnimationListener(new FadeInStartListener(target));
   target.startAnimation(animFadeIn);
  }else{
   Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out);
   animFadeOut.setAnimationListener(new VisibilityListener(target, visibility));
   target.startAnimation(animFadeOut);
  }
 }
 
 /**
  * When the matching blocked flag is true, the call does nothing and the loaded animation is
  * dropped.
  */
 public static void fadeVisible(Context context, View target, boolean fadeIn){
  if(fadeIn == true){
    Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_visible);
    animFadeIn.setAnimationListener(new FadeInAlphaEndListener(target));
    if(fadeInBlocked){
     ;
    }else{
     target.startAnimation(animFadeIn);
    }
    
   }else{
    Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only_visible);
    animFadeOut.setAnimationListener(new FadeOutAlphaEndListener(target));
    if(fadeOutBlocked){
     ;
    }else{
     target.startAnimation(animFadeOut);
    }
    
   }
 }
 
 public static void fadeInFadeOutOnce(Context context, View target){
  
  Animation animFadeAlpha = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_once);
  animFadeAlpha.setAnimationListener(new FadeInFadeOutEndListener(target));
  target.startAnimation(animFadeAlpha);
    

}
 
 public static void fadeInFadeOutAlpha(Context context, View target){
  
  Animation animFadeAlpha = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_alpha_only);
  target.startAnimation(animFadeAlpha);
    

}
 
 public static void rotate(Context context, View target){
  
  Animation animFadeAlpha = AnimationUtils.loadAnimation(context, R.anim.rotate);
  target.startAnimation(animFadeAlpha);

}
 
    /**
     * Acts only on API 21 and later and only with a non-null activity and window;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
     */
    public static void setStatusBarColor(Activity activity, int color) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        if (activity != null && activity.getWindow() != null) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }
    }
 
    /**
     * Installs ClickAnimateListener as the click handler and posts ClickDelayRunnable 380 ms later
     * on the calling thread's Looper.
     */
    public static void setClickAndAnimate(Context context, View target, Activity activity){
    target.setOnClickListener(new ClickAnimateListener(context, target, activity));
    new Handler().postDelayed(new ClickDelayRunnable(context, target), 380);

    }
    
    public static void slideInShortly(Context context, View target){
    Animation slideInMini = AnimationUtils.loadAnimation(context, R.anim.slide_in_shortly);
    // Made visible before the start so a hidden view is drawn for the whole slide.
    target.setVisibility(View.VISIBLE);
    slideInMini.setAnimationListener(new NoOpAnimationListener());
    
    target.startAnimation(slideInMini);
    }
        
    public static void slide(Context context, View target){
    Animation slideOutMini = AnimationUtils.loadAnimation(context, R.anim.slide);
    slideOutMini.setAnimationListener(new NoOpAnimationListener());
    target.startAnimation(slideOutMini);
    }
    
    public static void slideAndHide(Context context, View target){
    Animation slideOutMini = AnimationUtils.loadAnimation(context, R.anim.slidenhide);
    slideOutMini.setAnimationListener(new HideOnEndListener(target));
    target.startAnimation(slideOutMini);
    }
 
 /**
  * Skipped while slideInBottomRunning is true, that is, between the start and end of any bottom
  * slide-in.
  */
 public static void slideInFromBottom(Context context, View target){
  final Animation slideInFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
  slideInFromBottom.setAnimationListener(new BottomSlideFlagListener());
  if(slideInBottomRunning){
   ;
  }else{
   target.startAnimation(slideInFromBottom);
   target.setVisibility(View.VISIBLE);
  }
 
}
 
 /**
  * The view is made visible so a hidden one slides out on screen; HideFlagListener sets it to GONE
  * at the end.
  */
 public static void slideOutFromBottom(Context context, View target){
  final Animation slideOutFromBottom = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom);
  slideOutFromBottom.setAnimationListener(new HideFlagListener(target));
  if(slideOutBottomRunning){
   ;
  }else{
   target.startAnimation(slideOutFromBottom);
   target.setVisibility(View.VISIBLE);
  }
        
  }
 
 public static void slideIn(Context context, View target){
  final Animation slideInFromRight = AnimationUtils.loadAnimation(context, R.anim.slide_in);
  slideInFromRight.setAnimationListener(new SlideInTagListener(target));
  // This compares references, so it matches only the literal "slidein" set by SlideInTagListener,
  // because equal string literals are one interned object. A tag built at runtime with the same
  // text would not match.
  if(target.getTag() == "slidein"){
   ;
  }else{
   target.startAnimation(slideInFromRight);
   target.setVisibility(View.VISIBLE);
  }
        
 }
 
 public static void slideOut(Context context, View target){
  final Animation slideOutToRight = AnimationUtils.loadAnimation(context, R.anim.slide_out);
  slideOutToRight.setAnimationListener(new SlideOutTagListener(target));
  // Blocked only while a slide-out started here or by slideOutBoost is running, because both use
  // SlideOutTagListener.
  if(target.getTag() == "slideout"){
   ;
  }else{
   target.startAnimation(slideOutToRight);
  }
        
 }
   
 public static void slideOutBoost(Context context, View target){
  final Animation slideOutToRight = AnimationUtils.loadAnimation(context, R.anim.slide_out_boost);
  slideOutToRight.setAnimationListener(new SlideOutTagListener(target));
  if(target.getTag() == "slideout"){
   ;
  }else{
   target.startAnimation(slideOutToRight);
  }
        
 }




 public static void fadeAlpha(Context context, View target, boolean fadeIn){

  if(fadeIn == true){
    Animation animFadeIn = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only);
    
    target.startAnimation(animFadeIn);
    
   }else{
    Animation animFadeOut = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only);
    
    target.startAnimation(animFadeOut);
    
   }
 }
 
 public static void fadeInAlphaTile(Context context, View target){
 
  Animation animFadeInTile = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile);
  // setFillAfter keeps the final alpha applied after the animation ends instead of snapping back.
  animFadeInTile.setFillAfter(true);
  target.startAnimation(animFadeInTile);
     
 }
 
  public static void fadeInAlphaTileAlt(Context context, View target){
 
  Animation animFadeInTile = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile2);
  animFadeInTile.setFillAfter(true);
  target.startAnimation(animFadeInTile);
     
 }
 
 public static void attentionFade(Context context, ImageView target){
  
  final Animation attentionAnim = AnimationUtils.loadAnimation(context, R.anim.fade_attention);
  
  target.startAnimation(attentionAnim);

}
 
 /**
  * Any non-null tag, such as "moved" from slideMoveTo, first jumps the view left by
  * rootWorkaround's width in zero time, so it sits off screen. The returned 500 ms animation
  * covers the same path, 0 to -width (0 to -1080 for a 1080 px root), and is not started here.
  */
 public static TranslateAnimation slideOutOfView(View rootWorkaround, View targetView){
  
  if(targetView.getTag() != null){
   TranslateAnimation moveFromOuter = new TranslateAnimation(0, (-1)*( rootWorkaround.getWidth() ), 0, 0);
   moveFromOuter.setInterpolator(new DecelerateInterpolator());
   moveFromOuter.setDuration(0);
   moveFromOuter.setFillAfter(true);
   targetView.startAnimation(moveFromOuter);
  }
  

   TranslateAnimation moveFromOuter1 = new TranslateAnimation(0, (-1)*(  rootWorkaround.getWidth()  ), 0, 0);
   moveFromOuter1.setInterpolator(new DecelerateInterpolator());
   moveFromOuter1.setDuration(500);
   moveFromOuter1.setFillAfter(true);

   return moveFromOuter1;

 
 }
 
 /**
  * Slides from minus rootWorkaround's width to -moveTo with overshoot over 600 ms. For example, a
  * width of 1080 and a moveTo of 200 move from x -1080 to x -200, held there by fill-after. The
  * "moved" tag makes later slideOutOfView calls jump the view off screen first.
  */
 public static TranslateAnimation slideMoveTo(View rootWorkaround, View targetView, float moveTo){

  TranslateAnimation moveTo1 = new TranslateAnimation((-1)*(  rootWorkaround.getWidth()  ), (-1)*(  moveTo  ), 0, 0);
  moveTo1.setInterpolator(new OvershootInterpolator());
  moveTo1.setDuration(600);
  moveTo1.setFillAfter(true);
  targetView.startAnimation(moveTo1);
  targetView.setTag("moved");

  return moveTo1;

 
 }
 
}
