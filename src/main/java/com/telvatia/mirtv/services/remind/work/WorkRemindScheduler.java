/*
 * WorkManager backend that keeps a single tagged one-time request. Each schedule call cancels all
 * work tagged MIR_TV_REMIND_TAG, then enqueues MirTvRemindWorker for the earliest pending
 * reminder, delayed until its start minus the lead time.
 */
package com.telvatia.mirtv.services.remind.work;

import android.content.Context;
import android.util.Log;

import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.telvatia.mirtv.MirTvApp;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.services.remind.RemindScheduler;

import java.util.concurrent.TimeUnit;

public class WorkRemindScheduler extends RemindScheduler {

    @Override
    public void schedule(ReminderObj reminderObj) {
        // Like the alarm backend, it works from the earliest pending reminder rather than the one
        // passed in.
        startRemindLogic();
    }

    private void startRemindLogic() {
        Log.e("Reminder", "startRemindLogic");
        // Cancelling before the lookup clears any old request even when no reminder is pending.
        WorkManager.getInstance(MirTvApp.getAppContext()).cancelAllWorkByTag("MIR_TV_REMIND_TAG");
        ReminderObj reminderObj = getFirstByStart();
        if (reminderObj != null) {
            Log.e("Reminder", reminderObj.toString());
            enqueueWork(reminderObj);
        } else {
            Log.e("Reminder", "reminderObj is null");
        }
    }

    private void enqueueWork(ReminderObj reminderObj) {
        Context context = MirTvApp.getAppContext();
        // The delay comes from getInitialDelay: a start one hour away with a 10 minute lead waits
        // 50 minutes.
        WorkRequest workRequest = new OneTimeWorkRequest.Builder(MirTvRemindWorker.class)
                .setInputData(buildInputData(reminderObj))
                .addTag("MIR_TV_REMIND_TAG")
                .setInitialDelay(getInitialDelay(reminderObj), TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance(context).enqueue(workRequest);
    }

    private Data buildInputData(ReminderObj reminderObj) {
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("programName", reminderObj.getProgram());
        dataBuilder.putString("channelName", reminderObj.getChannelName());
        // MirTvRemindWorker reads this id to find the reminder.
        dataBuilder.putLong("id", reminderObj.getId());
        dataBuilder.putLong("start", reminderObj.getStart());

        return dataBuilder.build();
    }


}
