package io.presage.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.presage.PresageSdk;
import io.presage.media.web.video.VideoListener;
import io.presage.media.web.video.VideoPlayer;
import io.presage.model.Creative;
import io.presage.util.ClickTouchListener;
import io.presage.util.LayoutUtils;

/**
 * The AdView class is the view holding the resource
 * related to the ad.
 * 
 */
public final class AdView extends FrameLayout
    implements SurfaceHolder.Callback, VideoListener, Identifiable {
    
    private SurfaceView surfaceView;
    
    private VideoPlayer videoPlayer;
    
    private String adId;
    
    private a.a.a.a.a.a_2 container;
    
    private int backgroundColor;
    
    ClickListener listener;
    
    private OnTouchListener touchListener = new ClickTouchListener(
            new ClickDelegate(this));
    
    private AdView(final Context context) {
        super(context);
    }
    
    /**
     * To create an AdView instance.
     * 
     * @param context Context instance
     * @param creative The creative to display.
     * @return An AdView instance.
     */
    public static AdView create(final Context context,
            final Creative creative) {
        
        AdView adView = new AdView(context);
        
        String backgroundColor = creative.getBackground();
        
        if (backgroundColor != null) {
            adView.backgroundColor = Color.parseColor(backgroundColor);
        } else {
            adView.backgroundColor = Color.BLACK;
        }
        
        adView.setBackgroundColor(adView.backgroundColor);
        
        adView.adId = creative.getName();
        
        adView.surfaceView = new SurfaceView(context);
        
        adView.videoPlayer = new VideoPlayer(context,
                creative.getName(),
                PresageSdk.getInstance().getSettings().getPlayerOption(),
                creative.getUrl(),
                creative.isAutoPlay(),
                creative.isMuted(),
                adView.surfaceView);
        adView.videoPlayer.setVideoListener(adView);
        
        adView.container = new a.a.a.a.a.a_2(context);
        
        FrameLayout.LayoutParams containerParams =
                new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        containerParams.gravity = Gravity.CENTER;
        
        adView.surfaceView.getHolder().addCallback(adView);
        adView.container.addView(adView.surfaceView, containerParams);
        
        adView.addView(adView.container, containerParams);
        
        adView.setLayoutParams(LayoutUtils.toLayoutParams(creative));
        
        adView.setOnTouchListener(adView.touchListener);
        
        return adView;
    }
    
    /**
     * Getter of the player instance inside the AdView.
     * 
     * @return The player inside the AdView.
     */
    public VideoPlayer getVideoPlayer() {
        return this.videoPlayer;
    }
    
    /**
     * Getter of the ad identifier.
     * 
     * @return The ad identifier.
     */
    @Override
    public String getAdId() {
        return this.adId;
    }
    
    /**
     * Setter of a ClickListener.
     * 
     * @param listener ClickListener to use
     * for notification.
     */
    public void setListener(final ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgress(final int duration, final int totalDuration,
            final float zoom) {
        
        float ratio;
        
        if (totalDuration == 0) {
            ratio = 1.0f;
        } else {
            ratio = ((duration * 1.0f) * zoom) / totalDuration; 
        }
        
        if (this.container != null) {
            this.container.a(ratio);
        }
    }

    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        Paint paint = new Paint();
        paint.setColor(this.backgroundColor);
        
        Canvas canvas = holder.lockCanvas();
        canvas.drawPaint(paint);
        
        holder.unlockCanvasAndPost(canvas);
        
    }

    @Override
    public void surfaceChanged(final SurfaceHolder holder, final int format,
            final int width, final int height) {
        
    }

    @Override
    public void surfaceDestroyed(final SurfaceHolder holder) {
        
    }
}
