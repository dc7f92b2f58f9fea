package io.presage.widget;

import android.view.View;

import io.presage.util.ViewClickListener;

final class ClickForwarder implements ViewClickListener {

    @Override
    public void onClick(final View view) {
        if (this.owner.clickListener != null) {
            this.owner.clickListener.onClick((Identifiable) view);
        }
        
    }

    final AdWebView owner;
    
    ClickForwarder(final AdWebView owner) {
        this.owner = owner;
    }
}
