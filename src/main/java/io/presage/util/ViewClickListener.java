package io.presage.util;

import android.view.View;

public interface ViewClickListener {
    
    void onClick(final View view);
}
