/*
 * Started service that the reminder alarm launches. onStartCommand reads the reminder id from the
 * intent extras, loads that reminder and shows its notification through ReminderNotifier, then
 * stops itself.
 */
package com.telvatia.mirtv.services.remind.alarm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.telvatia.mirtv.notifications.ReminderNotifier;
import com.telvatia.mirtv.retrofit.ReminderObj;

public class MyRemindService extends Service {

    private static final String TAG =  MyRemindService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        Log.e(TAG, "onBind");
        // Binding is not supported; the service only works when started.
        return null;
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "onStartCommand");

        if (intent != null){
            // The extras are the Bundle that setAlarm in AlarmRemindScheduler attaches.
            Bundle bundle = intent.getExtras();
            if (bundle != null) {

                Log.e(TAG, "bundle.size() = " + bundle.size());
                Log.e(TAG, "bundle = " + bundle.toString());

                String ss = bundle.getString("ss");
                Log.e(TAG, "ss = " + ss);

                long id = bundle.getLong("id", 0);
                Log.e(TAG, "id = " + id);

                // getLong returns the default 0 when the id extra is absent, so a missing id shows
                // nothing.
                if (id != 0) {
                    ReminderObj reminderObj = ReminderObj.getRemindObjById(id);
                    // A reminder that getRemindObjById no longer finds is skipped without a
                    // notification.
                    if (reminderObj != null) {
                        ReminderNotifier.showReminder(reminderObj);
                    }
                }
            } else {
                Log.e(TAG, "intent null");
            }
        } else {
            Log.e(TAG, "intent null");
        }

        // The service stops once the reminder is shown, so it is not kept or restarted.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "onDestroy");
    }
}
