package io.presage.widget;

public interface ClickListener {
    
    void onClick(final Identifiable view);
}
