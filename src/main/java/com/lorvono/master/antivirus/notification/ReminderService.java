/*
 * Weekly reminder. Each start checks how old the stats file is, notifies the user if it is missing
 * or older than seven days, and then sets the alarm again so the service starts once more a week
 * later.
 */
package com.lorvono.master.antivirus.notification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.lorvono.master.antivirus.R;

import java.io.File;

public class ReminderService extends Service {
    private final IBinder binder = new ReminderBinder(this);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With a null intent the method returns 0 and neither notifies nor sets a new alarm.
        int result = 0;
        if(intent!=null){
            Context context = getBaseContext();
            String path = context.getApplicationInfo().dataDir;
            File file = new File(path + "/stats.s");
            // lastModified returns 0 when the file does not exist, which is treated the same as a
            // stale file.
            long last = file.lastModified();
            // stats file missing or older than one week
            if(last==0 || last<System.currentTimeMillis()-1000*60*60*24*7){
                // START_STICKY here only marks that the reminder is due. The value actually
                // returned is replaced below by the base Service result.
                result = START_STICKY;
            }
            if(result == START_STICKY){
                NotificationHelper.showNotification(getBaseContext(), 29, getString(R.string.one_click_speed_up));
            }

            // The alarm is set again on every non-null start, whether or not a notification was
            // shown, which keeps the weekly cycle going.
            scheduleReminder(getBaseContext());
            result = super.onStartCommand(intent, flags, startId);
        }
        return result;
    }

    @Override
    public IBinder onBind(Intent intent){
        return binder;
    }

    public static void scheduleReminder(Context context){
        Intent i= new Intent(context, ReminderService.class);
        // The intent and request code are the same each time, so the cancel below removes any
        // alarm set earlier before a new one is set.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, i, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        long oneWeek = AlarmManager.INTERVAL_DAY * 7;
        // A one-shot RTC alarm does not wake the device, so it can fire late, at the next time the
        // device is awake after the week has passed.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + oneWeek, pendingIntent);
    }
}
