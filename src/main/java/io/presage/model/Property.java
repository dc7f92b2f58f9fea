package io.presage.model;

import com.google.gson.annotations.SerializedName;

public class Property {
    
    @SerializedName("name")
    private String name;
    
    @SerializedName("value")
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
