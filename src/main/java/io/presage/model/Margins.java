package io.presage.model;

/**
 * The Margins class is used to give details about
 * The margins of an AdView.
 * 
 */
public final class Margins {
    /**
     * Left margin.
     */
    public int left;
    
    /**
     * Right margin.
     */
    public int right;
    
    /**
     * Top margin.
     */
    public int top;
    
    /**
     * Bottom margin.
     */
    public int bottom;
}
