package io.presage.model;

public class Property {
    
    @a.a.a.b.a.b(a = "name")
    private String name;
    
    @a.a.a.b.a.b(a = "value")
    private Object value;
    
    public Property(final String name, final Object value) {
        this.name = name;
        this.value = value;
        
    }
    
    public final String getName() {
        return this.name;
    }
    
    public final Object getValue() {
        return this.value;
    }
    
    @SuppressWarnings("unchecked")
    public final <T> T getTypedValue() {
        return (T) this.value;
    }
    
    public final Boolean getBooleanValue() {
        return (Boolean) this.value;
    }

}
