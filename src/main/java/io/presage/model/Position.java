package io.presage.model;

/**
 * The Position class is used to give details about
 * The position of an AdView.
 * 
 */
public final class Position {
    
    /**
     * X position.
     */
    public int x;
    
    /**
     * Y position.
     */
    public int y;
    
}
