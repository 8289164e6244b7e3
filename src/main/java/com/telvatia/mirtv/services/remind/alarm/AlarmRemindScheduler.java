/*
 * Keeps at most one system alarm for reminders. Every schedule call cancels the current alarm,
 * finds the earliest pending reminder through getFirstByStart, and sets an alarm that starts
 * MyRemindService with that reminder's id at its start minus the lead time. The cancel and the set
 * both build a PendingIntent for the same service with request code 0, which is what lets one
 * replace the other.
 */
package com.telvatia.mirtv.services.remind.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.services.remind.RemindScheduler;

import java.util.Calendar;

public class AlarmRemindScheduler extends RemindScheduler {

    @Override
    public void schedule(ReminderObj reminderObj) {
        // The alarm always targets the earliest pending reminder, whichever reminder is passed in.
        startRemindLogic();
    }

    private void startRemindLogic() {
        Log.e("Reminder", "startRemindLogic");
        // Cancelling first means that when nothing is pending, no earlier alarm is left to fire.
        cancelAlarm();
        ReminderObj reminderObj = getFirstByStart();
        if (reminderObj != null) {
            Log.e("Reminder", reminderObj.toString());
            setAlarm(reminderObj);
        } else {
            Log.e("Reminder", "reminderObj is null");
        }
    }

    private void setAlarm(ReminderObj reminderObj) {
        Context context = MirTvApp.getAppContext();
        Intent intent = new Intent(context, MyRemindService.class);

        Bundle extras = new Bundle();
        extras.putString("ss", "qweasd");
        extras.putLong("id", reminderObj.getId());
        intent.putExtras(extras);
        // FLAG_UPDATE_CURRENT replaces the extras of a matching PendingIntent, so the new id is
        // the one delivered.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {

            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(computeTriggerTime(reminderObj));

            // From Marshmallow, setExactAndAllowWhileIdle fires even in Doze; Lollipop uses
            // setAlarmClock with the same PendingIntent as its show intent; older versions use
            // plain set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Log.e("ReminderObj", "setExactAndAllowWhileIdle");
                am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Log.e("ReminderObj", "setAlarmClock");
                am.setAlarmClock(new AlarmManager.AlarmClockInfo(calendar.getTimeInMillis(), pi), pi);
            } else {
                Log.e("ReminderObj", "set");
                am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
            }
        }
    }


    private void cancelAlarm() {
        Context context = MirTvApp.getAppContext();
        Intent intent = new Intent(context, MyRemindService.class);
        // Extras are not compared when PendingIntents are matched, so this finds the one setAlarm
        // created.
        PendingIntent pi = PendingIntent.getService(context, 0, intent, 0);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (am != null) {
            am.cancel(pi);
        }
    }

    private long computeTriggerTime(ReminderObj reminderObj) {
        Log.e("Reminder", "getStartTime");
        // A start of 20:00 with a 10 minute lead gives a trigger at 19:50.
        return reminderObj.getStart() - getRemindDelayMillis();
    }


}
