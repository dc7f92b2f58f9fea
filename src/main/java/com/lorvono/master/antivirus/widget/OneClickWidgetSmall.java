package com.lorvono.master.antivirus.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.storage.AppSettings;
import com.lorvono.master.antivirus.utils.AppCleanHelper;
import com.lorvono.master.antivirus.utils.StorageUtils;

/**
 * Small widget. It uses render mode 3 and has no open-app click.
 */
public class OneClickWidgetSmall extends AppWidgetProvider{

    public static String updateAction = "update";
    public static String configChangedAction = "configuration changed";
    /**
     * Static flag, true only while the update action is handled.
     */
    private static boolean updating = false;

    @Override
    public void onEnabled(Context context){

        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {

        // Standard actions reach onUpdate through the base class with updating false.
        super.onReceive(ctx, intent);

        if (updateAction.equals(intent.getAction())){

            updating = true;
            
            AppSettings settings = new AppSettings();
            settings.loadSettings(ctx);
            AppCleanHelper.cleanAndReport(ctx.getApplicationContext(), settings.isUseWhitelistChecked());
                        
            AppWidgetManager mgr = AppWidgetManager.getInstance(
                ctx.getApplicationContext()
            );

            onUpdate(
                ctx,
                mgr,
                intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)
            );
        }
        else if (!AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction()) && !AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction()) && !AppWidgetManager.ACTION_APPWIDGET_DISABLED.equals(intent.getAction())){

            AlarmManager alarmManager = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            
            AppSettings settings = new AppSettings();
            settings.loadSettings(ctx);

            long triggertime;
            
            // Interval setting to alarm period in milliseconds
            switch (settings.getWidgetUpdateInterval()){
            case 0: {
                triggertime = 60 * 1000;
                break;
                }
            case 1: {
                triggertime = 60 * 1000 * 5;
                break;
                }
            case 2: {
                triggertime = 60 * 1000 * 15;
                break;
                }
            case 4: {
                triggertime = 60 * 1000 * 45;
                break;
                }
            case 5: {
                triggertime = 60 * 1000 * 60;
                break;
                }
            default: {
                triggertime = 60 * 1000 * 30;
                break;
                }

            }

            Intent i = new Intent(ctx.getApplicationContext(), OneClickWidgetSmallService.class);
            PendingIntent pintent = PendingIntent.getService(ctx, 0, i, 0);
            // A trigger of 0 fires at once, and reusing the same PendingIntent replaces the
            // earlier alarm.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, 0, triggertime, pintent);
        }

        // Reset so later system updates show the percentage.
        updating = false;

    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds){
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        RemoteViews updateViews = new RemoteViews(
            context.getApplicationContext().getPackageName(),
            R.layout.widget_layout_small
        );
        if (updating){
            WidgetRenderer.render(updateViews, appWidgetManager, appWidgetIds, context, 3);
        }

        // The tap returns to this provider with the update action and the current IDs.
        Intent configIntent = new Intent(context,OneClickWidgetSmall.class);
        configIntent.setAction(updateAction);
        configIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        
        PendingIntent configPendingIntent = PendingIntent.getBroadcast(
            context.getApplicationContext(),
            123,
            configIntent,
            PendingIntent.FLAG_UPDATE_CURRENT);
        

        updateViews.setOnClickPendingIntent(R.id.liLaWidgetButtonSmall, configPendingIntent);
        // Outside a clean pass the text shows the available memory percentage.
        if (!updating){
        updateViews.setTextViewText(R.id.tvWidgetPercentageSmall,  StorageUtils.getAvailableMemoryPercent(context) + "%");
        }
        appWidgetManager.updateAppWidget( appWidgetIds, updateViews);
    }

	/**
	 * The intent must match the one used in onReceive for cancel to find the alarm.
	 */
	@Override
    public void onDisabled(Context context){
    	super.onDisabled(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent i = new Intent(context.getApplicationContext(), OneClickWidgetSmallService.class);
        PendingIntent pintent = PendingIntent.getService(context, 0, i, 0);
        if (alarmManager != null){
        	alarmManager.cancel(pintent);
        }
    }
}
