package io.presage.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AdContainer extends FrameLayout {
    
    private BackListener backListener;
    
    private HashMap<String, Identifiable> views
        = new HashMap<String, Identifiable>();
    
    private HashSet<String> viewIds = new HashSet<String>();
    
    public AdContainer(final Context context) {
        super(context);
    }
    
    /**
     * Getter to retrieve a view thanks to its identifier.
     * 
     * @param adId Identifier of the desired ad.
     * @return The view, or null if none.
     */
    public Identifiable getAdView(final String adId) {
        return views.get(adId);
    }
    
    /**
     * Retrieve the identifiers of the current web views.
     * 
     * @return Identifiers of the AdWebView instances.
     */
    public HashSet<String> getViewIds() {
        return this.viewIds;
    }
    
    /**
     * Retrieve keys for the views handled by the
     * current widget.
     * 
     * @return Keys
     */
    public Set<String> getViewKeys() {
        return views.keySet();
    }
    
    /**
     * Add an advertising view.
     * 
     * @param view Advertising view.
     */
    public void addAdView(final Identifiable view) {
        addView((View) view);
        views.put(view.getAdId(), view);
        
        if (view instanceof AdWebView) {
            this.viewIds.add(view.getAdId());
        }
    }
    
    /**
     * Remove an advertising view.
     * 
     * @param adId Identifier of the Ad view
     */
    public void removeAdView(final String adId) {
        this.removeView((View) this.views.remove(adId));
        this.viewIds.remove(adId);
    }
    
    /**
     * Setter of the back listener.
     * 
     * @param listener BackListener notified when the Back key
     * is trigerred.
     */
    public void setBackListener(final BackListener listener) {
        backListener = listener;
    }
    
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        
        if (backListener != null
                && KeyEvent.KEYCODE_BACK == event.getKeyCode()
                && KeyEvent.ACTION_UP == event.getAction()) {
            this.backListener.onBack();
        }
        
        return super.dispatchKeyEvent(event);
    }
}
