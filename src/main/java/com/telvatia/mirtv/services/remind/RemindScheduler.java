/*
 * Base for the reminder backends: each subclass schedules through its own mechanism and shares the
 * lookups here. getFirstByStart reads pending reminders (status 0) from the default Realm.
 * getInitialDelay and getRemindDelayMillis turn a reminder's start into a wait, using the lead
 * time in minutes stored in default shared preferences. create picks the subclass from the stored
 * provider name.
 */
package com.telvatia.mirtv.services.remind;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.R;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.services.remind.alarm.AlarmRemindScheduler;
import com.telvatia.mirtv.services.remind.job.JobRemindScheduler;
import com.telvatia.mirtv.services.remind.work.WorkRemindScheduler;
import com.telvatia.mirtv.utils.ReminderStartComparator;

import io.realm.Realm;

import java.util.Collections;
import java.util.List;

public abstract class RemindScheduler {

    public abstract void schedule(ReminderObj reminderObj);


    /**
     * Returns null when nothing is pending; otherwise the first element after sorting the copies
     * with ReminderStartComparator.
     */
    protected ReminderObj getFirstByStart() {
        Log.e("Reminder", "getFirstByStartReminderObj");
        List<ReminderObj> reminderObjList = queryPendingReminders();
        if (reminderObjList.size() > 0) {
            Log.e("Reminder", "Collections.sort");
            Collections.sort(reminderObjList, new ReminderStartComparator());
            return reminderObjList.get(0);
        }
        return null;
    }


    private List<ReminderObj> queryPendingReminders() {
        Realm realm = Realm.getDefaultInstance();
        // copyFromRealm detaches the results, so the list stays usable after the close below.
        List<ReminderObj> list = realm.copyFromRealm(realm.where(ReminderObj.class).equalTo("status", 0).findAll());
        realm.close();
        return list;
    }

    protected long getInitialDelay(ReminderObj reminderObj) {
        Log.e("Reminder", "getInitialDelay");
        long delay = getRemindDelayMillis();
        // Can be negative when the start is within the lead time. A start one hour away with a 10
        // minute lead gives 3,600,000 - 600,000 = 3,000,000 ms.
        return reminderObj.getStart() - System.currentTimeMillis() -delay;
    }

    protected long getRemindDelayMillis() {
        int minutes = getRemindMinutes();
        int seconds = minutes * 60;
        // Computed in int, then widened: 10 minutes gives 600 seconds, 600,000 ms.
        return seconds * 1000;
    }

    private int getRemindMinutes() {
        Context context = MirTvApp.getAppContext();
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String minutes = sharedPreferences.getString(context.getString(R.string.key_change_time_remember), "10");

        if (!TextUtils.isEmpty(minutes)) {
            // An empty stored value falls back to 10; a non-numeric one makes parseInt throw
            // NumberFormatException.
            return Integer.parseInt(minutes);
        }
        return 10;
    }


    // Picks the scheduling backend from the stored reminder mode
    public static RemindScheduler create() {
        String mode = MirTvApp.getPreferences().getReminderProvider();
        // Unknown names get the alarm backend, as Trinity does; a null mode throws
        // NullPointerException in the switch.
        switch (mode) {
            case "Neo":
                return new WorkRemindScheduler();
            case "Morpheus":
                return new JobRemindScheduler();
            case "Trinity":
                return new AlarmRemindScheduler();
            default:
                return new AlarmRemindScheduler();
        }
    }

}
