package io.presage.widget;

import android.view.View;

import io.presage.util.ViewClickListener;

final class ClickDelegate implements ViewClickListener {

    @Override
    public void onClick(final View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onClick((Identifiable) view);
        }
    }

    final AdView owner;
    
    ClickDelegate(final AdView owner) {
        this.owner = owner;
    }
}
