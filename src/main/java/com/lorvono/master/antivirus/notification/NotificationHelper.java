/*
 * Posts the app's notifications. The type selects which activity is opened and which title is
 * shown, and type 69 also gets an expanded multi-line layout. The type is also used as the
 * notification id, so a new notification of a type replaces the one shown before it.
 */
package com.lorvono.master.antivirus.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.actions.autoactions.actions.autocleanup.AutoCleanUpActivity;
import com.lorvono.master.antivirus.actions.autoactions.actions.scheduler.SchedulerManagerActivity;
import com.lorvono.master.antivirus.main.MainActivity;

public final class NotificationHelper {
    public static void showNotification(Context context, int type, String text){
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent;
        String title = context.getString(R.string.app_name);
        // Type 29 opens the main screen and type 0 opens the scheduler manager. Any other type
        // opens the auto clean-up screen and uses the clean-up title in place of the app name.
        if(type==29){
            intent = new Intent(context, MainActivity.class);
        }else if(type==0){
            intent = new Intent(context, SchedulerManagerActivity.class);
        }else{
            intent = new Intent(context, AutoCleanUpActivity.class);
            title = context.getString(R.string.auto_clean_up);
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher_notification))
                .setContentTitle(title)
                .setContentText(text);
        // setFlags replaces all existing flags on the intent with only
        // FLAG_ACTIVITY_MULTIPLE_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // For type 69 every newline-separated part of text becomes its own inbox line. For
        // example, "a\nb" gives two lines under the same title.
        if(type==69){
            NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
            String[] lines = text.split("\n");
            inboxStyle.setBigContentTitle(title);
            for(String line:lines){
                inboxStyle.addLine(line);
            }
            notificationBuilder.setStyle(inboxStyle);
        }
        // The request code is always 0. FLAG_CANCEL_CURRENT cancels a pending intent that matches
        // this intent before creating a new one, so the intent built here replaces the earlier
        // one.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        notificationBuilder.setContentIntent(pendingIntent);
        Notification notification = notificationBuilder.build();
        // Only types 0, 29 and 69 are posted. Any other type builds a notification but passes
        // nothing to the NotificationManager.
        if(type==0){
            notificationManager.notify(0, notification);
        }else if(type==69){
            notificationManager.notify(69, notification);
        }else if(type==29){
            notificationManager.notify(29, notification);
        }
    }
}
