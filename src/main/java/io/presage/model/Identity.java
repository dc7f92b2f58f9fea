package io.presage.model;

/**
 * The Identity class holds an identifier and a name.
 * 
 */
public final class Identity {

    /**
     * Identifier.
     */
    @a.a.a.b.a.b(a = "id")
    private String identifier;
    
    /**
     * Name.
     */
    @a.a.a.b.a.b(a = "name")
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
