package io.presage.util;

/**
 * The ResultInfo class pairs a key with an enabled flag.
 * 
 */
public final class ResultInfo {
    
    /**
     * Key.
     */
    private final String key;
    
    /**
     * Enabled flag.
     */
    private final boolean enabled;
    
    ResultInfo(final String key, final boolean enabled) {
        this.key = key;
        this.enabled = enabled;
    }
    
    /**
     * Getter of the key.
     * 
     * @return The key.
     */
    public String getKey() {
        return this.key;
    }
    
    /**
     * Getter of the enabled property.
     * 
     * @return The enabled flag.
     */
    public boolean isEnabled() {
        return this.enabled;
    }

}
