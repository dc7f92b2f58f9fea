package com.lorvono.master.antivirus.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

/**
 * Alarm target. Each start broadcasts ACTION_APPWIDGET_UPDATE with all current widget IDs, then
 * stops.
 */
public class OneClickWidgetService extends Service
{
    private final IBinder binder = new OneClickServiceBinder(this);
    
	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; binding is refused.
		return null;
	}
	
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        int[] allWidgetIds = AppWidgetManager.getInstance(getApplicationContext()).getAppWidgetIds(new ComponentName(getApplicationContext(), OneClickWidget.class));
        Intent i = new Intent(this, OneClickWidget.class);    
        i.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);       
        i.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);    
        getApplicationContext().sendBroadcast(i);   
        // Stops only if no newer start request has arrived.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }
}
