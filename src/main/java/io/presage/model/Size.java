package io.presage.model;

/**
 * The Size class is used to give details about
 * The size of an AdView.
 * 
 */
public final class Size {
    /**
     * Width value.
     */
    public int width;
    
    /**
     * Height value.
     */
    public int height;
    
}
