package io.presage.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The Creative class deals with the details of
 * How the ad should be displayed.
 * 
 */
public class Creative {
    
    /**
     * Name of the creative.
     */
    @SerializedName("name")
    private String name;
    
    /**
     * URL of the creative resource.
     */
    @SerializedName("url")
    private String url;
    
    /**
     * Size of the ad.
     */
    @SerializedName("size")
    private Size size;
    
    /**
     * Position of the ad.
     */
    @SerializedName("position")
    private Position position;
    
    /**
     * Margins of the ad.
     */
    @SerializedName("margins")
    private Margins margins;
    
    /**
     * Gravity of the ad.
     */
    @SerializedName("gravity")
    private List<String> gravity;
    
    /**
     * Background color of the ad.
     */
    @SerializedName("background")
    private String background;
    
    /**
     * Tracking flag.
     */
    @SerializedName("tracking")
    private boolean tracking;
    
    /**
     * Landing flag.
     */
    @SerializedName("landing")
    private boolean landing;
    
    /**
     * Type of the creative.
     */
    @SerializedName("type")
    private String type;
    
    /**
     * Say if the video should be automatically played
     * on display.
     */
    @SerializedName("autoPlay")
    private boolean autoPlay;
    
    /**
     * Say if the audio should be muted.
     */
    @SerializedName("muted")
    private boolean muted;
    
    private static final String VIDEO_KEY = "video";
    
    
    /**
     * Getter for the name.
     * 
     * @return The name of the creative.
     */
    public final String getName() {
        return this.name;
    }
    
    /**
     * Getter for the resource URL.
     * 
     * @return The resource URL.
     */
    public final String getUrl() {
        return this.url;
    }
    
    /**
     * Getter for the size.
     * 
     * @return The size of the ad.
     */
    public final Size getSize() {
        return this.size;
    }
    
    /**
     * Getter for the position.
     * 
     * @return The position of the ad.
     */
    public final Position getPosition() {
        return this.position;
    }
    
    /**
     * Getter for the margins.
     * 
     * @return The margins of the ad.
     */
    public final Margins getMargins() {
        return this.margins;
    }
    
    /**
     * Getter for the gravity.
     * 
     * @return The gravity of the ad.
     */
    public final List<String> getGravity() {
        return this.gravity;
    }
    
    /**
     * Getter for the background color.
     * 
     * @return The background color of the ad.
     */
    public final String getBackground() {
        return this.background;
    }
    
    /**
     * Getter for the tracking flag.
     * 
     * @return The tracking flag.
     */
    public final boolean isTracking() {
        return this.tracking;
    }
    
    /**
     * Getter for the landing flag.
     * 
     * @return The landing flag.
     */
    public final boolean isLanding() {
        return this.landing;
    }
    
    /**
     * Getter for the autoPlay state.
     * 
     * @return True if the video should be automatically played
     * on display.
     */
    public final boolean isAutoPlay() {
        return this.autoPlay;
    }
    
    /**
     * Getter for the muted state.
     * 
     * @return True if the audio should be muted.
     */
    public final boolean isMuted() {
        return this.muted;
    }
    
    /**
     * Check if the creative is a video.
     * 
     * @return True if the creative type is video, false otherwise.
     */
    public final boolean isVideo() {
        return type != null && type.equals(VIDEO_KEY);
    }
    
}
