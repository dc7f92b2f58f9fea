/*
 * Serializable model of one timed schedule, plus static helpers that apply presets, persist the
 * list through SchedulerStorage, test whether now falls in a schedule's window and drive
 * SchedulerReceiver. scheduleAlarms sets two daily repeating broadcasts, start with request code
 * id+400 and end with id+800, and cancelAlarms matches them by the same codes. sendStartCommand
 * and sendStopCommand broadcast at once with codes id+40 and id+80. Each broadcast carries the
 * extras id, command (1 start, 2 stop) and, for starts and immediate sends, do now.
 */
package com.lorvono.master.antivirus.actions.autoactions.actions.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvono.master.antivirus.R;
import com.lorvono.master.antivirus.utils.SchedulerStorage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class Scheduler
  implements Serializable
{
  private static final long serialVersionUID = 1L;
  /**
   * Running state; SchedulerAdapter sets it when it starts or stops the schedule to match the
   * window.
   */
  private boolean active;
  private boolean enabled;
  private int endHour;
  private int endMinute;
  // The codes of the actions the schedule runs (see ScheduleSettingsPanel), stored under this name
  private String extraDays = "";
  private int id;
  private String name;
  private String notification;
  private boolean notifyEnabled;
  /**
   * When true, saveScheduler does not replace a stored entry with the same id and appends this
   * object instead; every save clears it.
   */
  private boolean pending = false;
  private int startHour;
  private int startMinute;
  /**
   * An empty string means no tag, which copyTag then fills from storage.
   */
  private String tag = "";
  private long timestamp;
  private String weekdays;
  
  /**
   * Only the id is set here. weekdays must be set before isInWindow or describeDays is called,
   * since both call contains on it.
   */
  public Scheduler(int paramInt)
  {
    id = paramInt;
  }
  
  /**
   * Edits the given object in place and returns it. Preset 0 runs 23:00 to 07:00 across midnight,
   * preset 1 runs 00:00 to 23:59 on days 7 and 1, and presets 2 and 3 use days 2 to 6. Any other
   * number leaves the object unchanged; id, tag, active and pending are never touched.
   */
  public static Scheduler applyPreset(Context paramContext, Scheduler paramScheduler, int paramInt)
  {
    switch (paramInt)
    {
    default: 
      return paramScheduler;
    case 0: 
      paramScheduler.name = paramContext.getString(R.string.scheduler_name_night);
      paramScheduler.notification = paramContext.getString(R.string.scheduler_notif_night);
      paramScheduler.startHour = 23;
      paramScheduler.startMinute = 0;
      paramScheduler.endHour = 7;
      paramScheduler.endMinute = 0;
      paramScheduler.weekdays = "1234567";
      paramScheduler.enabled = true;
      paramScheduler.notifyEnabled = true;
      paramScheduler.extraDays = "12345678";
      return paramScheduler;
    case 1: 
      paramScheduler.name = paramContext.getString(R.string.scheduler_name_weekend);
      paramScheduler.notification = paramContext.getString(R.string.scheduler_notif_weekend);
      paramScheduler.startHour = 0;
      paramScheduler.startMinute = 0;
      paramScheduler.endHour = 23;
      paramScheduler.endMinute = 59;
      paramScheduler.weekdays = "71";
      paramScheduler.enabled = true;
      paramScheduler.notifyEnabled = true;
      paramScheduler.extraDays = "13467";
      return paramScheduler;
    case 2: 
      paramScheduler.name = paramContext.getString(R.string.scheduler_name_work);
      paramScheduler.notification = paramContext.getString(R.string.scheduler_notif_work);
      paramScheduler.startHour = 8;
      paramScheduler.startMinute = 0;
      paramScheduler.endHour = 17;
      paramScheduler.endMinute = 0;
      paramScheduler.weekdays = "23456";
      paramScheduler.enabled = true;
      paramScheduler.notifyEnabled = true;
      paramScheduler.extraDays = "14567";
      return paramScheduler;
    case 3: 
      paramScheduler.name = paramContext.getString(R.string.scheduler_name_home);
      paramScheduler.notification = paramContext.getString(R.string.scheduler_notif_home);
      paramScheduler.startHour = 17;
      paramScheduler.startMinute = 0;
      paramScheduler.endHour = 23;
      paramScheduler.endMinute = 0;
      paramScheduler.weekdays = "23456";
      paramScheduler.enabled = true;
      paramScheduler.notifyEnabled = true;
      paramScheduler.extraDays = "14567";
      return paramScheduler;
    }
  }
  
  /**
   * Rebuilds PendingIntents with the same target class and request codes as scheduleAlarms.
   * PendingIntent matching ignores extras, so these match the scheduled ones and both alarms are
   * removed.
   */
  public static void cancelAlarms(Context paramContext, Scheduler paramScheduler)
  {
    AlarmManager localAlarmManager = (AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE);
    localAlarmManager.cancel(PendingIntent.getBroadcast(paramContext, paramScheduler.id + 400, new Intent(paramContext, SchedulerReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
    localAlarmManager.cancel(PendingIntent.getBroadcast(paramContext, paramScheduler.id + 800, new Intent(paramContext, SchedulerReceiver.class), PendingIntent.FLAG_UPDATE_CURRENT));
  }
  
  // Takes over the stored tag of the scheduler with the same id when this one has none
  public static void copyTag(Context paramContext, Scheduler paramScheduler)
  {
    for (Scheduler localScheduler : SchedulerStorage.loadSchedulers(paramContext))
    {
      // After a copy the third test fails, so the first stored match with a tag wins.
      if ((localScheduler.id == paramScheduler.id) && (!localScheduler.tag.equals("")) && (paramScheduler.tag.equals(""))) {
        paramScheduler.tag = localScheduler.tag;
      }
    }
  }
  
  /**
   * Compares minutes since midnight. When startHour <= endHour, the window is [start, end) on a
   * listed day. Otherwise it runs past midnight: the evening part counts on a listed day, and the
   * morning part counts when the previous day is listed. Equal hours with a later start minute,
   * such as 10:30 to 10:00, match at no time.
   */
  public static boolean isInWindow(Scheduler paramScheduler)
  {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTime(new Date());
    int hour = localCalendar.get(Calendar.HOUR_OF_DAY);
    int minute = localCalendar.get(Calendar.MINUTE);
    int day = localCalendar.get(Calendar.DAY_OF_WEEK);
    long now = minute + hour * 60;
    long start = paramScheduler.startMinute + paramScheduler.startHour * 60;
    long end = paramScheduler.endHour * 60 + paramScheduler.endMinute;
    // Previous day of the week, for windows that run past midnight
    int previousDay = (day + 5) % 7 + 1;
    // Example: 23:00 to 07:00 with weekdays "2", on Tuesday (3) at 02:00. Here now=120 < end=420
    // and previousDay=(3+5)%7+1=2 is listed, so the result is true; day 1 maps back to 7.
    return ((paramScheduler.startHour <= paramScheduler.endHour) && (paramScheduler.weekdays.contains(String.valueOf(day))) && (now >= start) && (now < end))
        || ((paramScheduler.startHour > paramScheduler.endHour)
            && (((start <= now) && (paramScheduler.weekdays.contains(String.valueOf(day)))) || ((now < end) && (paramScheduler.weekdays.contains(String.valueOf(previousDay))))));
  }
  
  /**
   * Example: 7 gives "07" and 12 gives "12".
   */
  public static String padTime(int paramInt)
  {
    if (paramInt < 10) {
      return "0" + String.valueOf(paramInt);
    }
    return String.valueOf(paramInt);
  }
  
  /**
   * Loads the stored list and puts this object in the slot of the first entry with the same id, or
   * appends it when no entry matches or pending is set. It then writes the whole list back.
   */
  public static void saveScheduler(Context paramContext, Scheduler paramScheduler)
  {
    ArrayList<Scheduler> localArrayList = SchedulerStorage.loadSchedulers(paramContext);
    if (!paramScheduler.pending)
    {
      Iterator<Scheduler> localIterator = localArrayList.iterator();
      while (localIterator.hasNext())
      {
        Scheduler localScheduler = localIterator.next();
        if (localScheduler.id == paramScheduler.id)
        {
          // Inserting at the old index shifts the old entry right before it is removed, so the
          // position is kept. The break stops the iterator before the changed list could make it
          // throw.
          localArrayList.add(localArrayList.indexOf(localScheduler), paramScheduler);
          localArrayList.remove(localScheduler);
          break;
        }
      }
    }
    paramScheduler.pending = false;
    // Scheduler does not override equals, so contains finds only this very object; after a
    // replacement it is not added a second time.
    if (!localArrayList.contains(paramScheduler)) {
      localArrayList.add(paramScheduler);
    }
    SchedulerStorage.saveSchedulers(paramContext, localArrayList);
  }
  
  public static void scheduleAlarms(Context paramContext, Scheduler paramScheduler)
  {
    Calendar localCalendar = Calendar.getInstance();
    localCalendar.setTime(new Date());
    localCalendar.set(Calendar.HOUR_OF_DAY, paramScheduler.startHour);
    localCalendar.set(Calendar.MINUTE, paramScheduler.startMinute);
    localCalendar.set(Calendar.SECOND, 0);
    // A start already past today fires at once, so outside the window it waits for tomorrow
    if ((localCalendar.getTimeInMillis() < System.currentTimeMillis()) && (!isInWindow(paramScheduler))) {
      localCalendar.add(Calendar.DATE, 1);
    }
    Intent startIntent = new Intent(paramContext, SchedulerReceiver.class);
    Bundle startExtras = new Bundle();
    startExtras.putInt("id", paramScheduler.id);
    // Command 1 is the same start value that sendStartCommand sends.
    startExtras.putInt("command", 1);
    startExtras.putBoolean("do now", true);
    startIntent.putExtras(startExtras);
    ((AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, PendingIntent.getBroadcast(paramContext, paramScheduler.id + 400, startIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    localCalendar.setTime(new Date());
    localCalendar.set(Calendar.HOUR_OF_DAY, paramScheduler.endHour);
    localCalendar.set(Calendar.MINUTE, paramScheduler.endMinute);
    localCalendar.set(Calendar.SECOND, 0);
    Intent endIntent = new Intent(paramContext, SchedulerReceiver.class);
    Bundle endExtras = new Bundle();
    endExtras.putInt("id", paramScheduler.id);
    endExtras.putInt("command", 2);
    endIntent.putExtras(endExtras);
    PendingIntent localPendingIntent = PendingIntent.getBroadcast(paramContext, paramScheduler.id + 800, endIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    localCalendar.setTime(new Date());
    localCalendar.set(Calendar.HOUR_OF_DAY, paramScheduler.endHour);
    localCalendar.set(Calendar.MINUTE, paramScheduler.endMinute);
    localCalendar.set(Calendar.SECOND, 0);
    // Likewise an end already past today must not end a window that runs past midnight
    if ((localCalendar.getTimeInMillis() < System.currentTimeMillis()) && (isInWindow(paramScheduler))) {
      localCalendar.add(Calendar.DATE, 1);
    }
    ((AlarmManager)paramContext.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, localCalendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, localPendingIntent);
  }
  
  /**
   * Sends the start broadcast right away instead of waiting for an alarm. Request code id+40 keeps
   * this PendingIntent apart from the alarm ones, so FLAG_UPDATE_CURRENT does not rewrite their
   * extras. A CanceledException is only printed.
   */
  public static void sendStartCommand(Context paramContext, Scheduler paramScheduler)
  {
    Intent localIntent = new Intent(paramContext, SchedulerReceiver.class);
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("do now", true);
    localBundle.putInt("id", paramScheduler.id);
    localBundle.putInt("command", 1);
    localIntent.putExtras(localBundle);
    try
    {
      PendingIntent.getBroadcast(paramContext, paramScheduler.id + 40, localIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
    }
    catch (PendingIntent.CanceledException localCanceledException)
    {
      localCanceledException.printStackTrace();
    }
  }
  
  /**
   * Same as sendStartCommand, but with command 2 and request code id+80.
   */
  public static void sendStopCommand(Context paramContext, Scheduler paramScheduler)
  {
    Intent localIntent = new Intent(paramContext, SchedulerReceiver.class);
    Bundle localBundle = new Bundle();
    localBundle.putBoolean("do now", true);
    localBundle.putInt("id", paramScheduler.id);
    localBundle.putInt("command", 2);
    localIntent.putExtras(localBundle);
    try
    {
      PendingIntent.getBroadcast(paramContext, paramScheduler.id + 80, localIntent, PendingIntent.FLAG_UPDATE_CURRENT).send();
    }
    catch (PendingIntent.CanceledException localCanceledException)
    {
      localCanceledException.printStackTrace();
    }
  }
  
  // Day digits follow Calendar.DAY_OF_WEEK: 1 is Sunday, 2 is Monday ... 7 is Saturday
  public final CharSequence describeDays(Context paramContext)
  {
    String str = "";
    if (weekdays.contains("2")) {
      str = "" + paramContext.getString(R.string.monday).substring(0, 2) + " ";
    }
    if (weekdays.contains("3")) {
      str = str + paramContext.getString(R.string.tuesday).substring(0, 2) + " ";
    }
    if (weekdays.contains("4")) {
      str = str + paramContext.getString(R.string.wednesday).substring(0, 2) + " ";
    }
    if (weekdays.contains("5")) {
      str = str + paramContext.getString(R.string.thursday).substring(0, 2) + " ";
    }
    if (weekdays.contains("6")) {
      str = str + paramContext.getString(R.string.friday).substring(0, 2) + " ";
    }
    if (weekdays.contains("7")) {
      str = str + paramContext.getString(R.string.saturday).substring(0, 2) + " ";
    }
    if (weekdays.contains("1")) {
      str = str + paramContext.getString(R.string.sunday).substring(0, 2) + " ";
    }
    return str;
  }

    public final long getTimestamp()
    {
        return timestamp;
    }

    public final void setTimestamp(long paramLong)
    {
        timestamp = paramLong;
    }

  public final String getName()
  {
    return name;
  }
  
  public final void setName(String paramString)
  {
    name = paramString;
  }
  
  public final boolean isEnabled()
  {
    return enabled;
  }
  
  public final void setEnabled(boolean paramBoolean)
  {
    enabled = paramBoolean;
  }
  
  public final int getStartHour()
  {
    return startHour;
  }
  
  public final void setStartHour(int paramInt)
  {
    startHour = paramInt;
  }
  
  public final int getStartMinute()
  {
    return startMinute;
  }
  
  public final void setStartMinute(int paramInt)
  {
    startMinute = paramInt;
  }
  
  public final int getEndHour()
  {
    return endHour;
  }
  
  public final void setEndHour(int paramInt)
  {
    endHour = paramInt;
  }
  
  public final int getEndMinute()
  {
    return endMinute;
  }
  
  public final void setEndMinute(int paramInt)
  {
    endMinute = paramInt;
  }
  
  public final String getWeekdays()
  {
    return weekdays;
  }
  
  public final void setWeekdays(String paramString)
  {
    weekdays = paramString;
  }
  
  public final String getActions()
  {
    return extraDays;
  }
  
  public final void setActions(String paramString)
  {
    extraDays = paramString;
  }
  
  public final String getTag()
  {
    return tag;
  }
  
  public final void setTag(String paramString)
  {
    tag = paramString;
  }
  
  public final String getNotification()
  {
    return notification;
  }
  
  public final void setNotification(String paramString)
  {
    notification = paramString;
  }
  
  public final boolean isActive()
  {
    return active;
  }
  
  public final void setActive(boolean paramBoolean)
  {
    active = paramBoolean;
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final boolean isPending()
  {
    return pending;
  }
  
  public final void setPending(boolean paramBoolean)
  {
    pending = paramBoolean;
  }
}
