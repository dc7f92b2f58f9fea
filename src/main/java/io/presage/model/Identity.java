package io.presage.model;

import com.google.gson.annotations.SerializedName;

/**
 * The Identity class holds an identifier and a name.
 * 
 */
public final class Identity {

    /**
     * Identifier.
     */
    @SerializedName("id")
    private String identifier;
    
    /**
     * Name.
     */
    @SerializedName("name")
    private String name;
    
    /**
     * Getter for the identifier.
     * 
     * @return The identifier.
     */
    public String getId() {
        return this.identifier;
    }
    
    /**
     * Getter for the name.
     * 
     * @return The name.
     */
    public String getName() {
        return this.name;
    }
    
}
