package io.presage.widget;

public interface Identifiable {
    
    String getAdId();

}
