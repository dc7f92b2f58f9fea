package io.presage.util;

import android.view.MotionEvent;
import android.view.View;

public final class ClickTouchListener implements View.OnTouchListener {
    
    private ViewClickListener listener;
    
    private int mode;
    
    private int state = 0;

    public ClickTouchListener(final ViewClickListener listener) {
        this.listener = listener;
        this.mode = 2;
    }
    
    @Override
    public boolean onTouch(final View view, final MotionEvent event) {
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_MOVE:
            if (state != 1 && state != 2) {
                state = 3;
            } else {
                state = 2;
            }
            break;
            
        case MotionEvent.ACTION_DOWN:
            if (state == 0) {
                state = 1;
            } else {
                state = 3;
            }
            if (mode == 2) {
                dispatchClick(view);
            }
            break;
            
        case MotionEvent.ACTION_UP:
            if (state != 2) {
                state = 0;
                if (mode == 0) {
                    dispatchClick(view);
                }
            } else {
                if (state == 2) {
                    state = 0;
                } else {
                    state = 3;
                }
            }
            
            if (mode == 1) {
                dispatchClick(view);
            }
            break;
            
        default:
            state = 3;
            break;
        }
        
        return false;
    }
    
    private void dispatchClick(final View view) {
        if (this.listener != null) {
            this.listener.onClick(view);
        }
    }

}
