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

/**
 * Keeps only the earliest pending reminder queued, as the alarm backend does. The argument to
 * schedule is not used.
 */
public class WorkRemindScheduler extends RemindScheduler {

    @Override
    public void schedule(ReminderObj reminderObj) {
        startRemindLogic();
    }

    private void startRemindLogic() {
        Log.e("Reminder", "startRemindLogic");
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
        // Every request carries the same tag that startRemindLogic passes to WorkManager before
        // queueing a new one.
        WorkRequest mirTvRemindWorker = new OneTimeWorkRequest.Builder(MirTvRemindWorker.class)
                .setInputData(buildInputData(reminderObj))
                .addTag("MIR_TV_REMIND_TAG")
                .setInitialDelay(getInitialDelay(reminderObj), TimeUnit.MILLISECONDS)
                .build();

        WorkManager.getInstance(context).enqueue(mirTvRemindWorker);
    }

    /**
     * Keys must match what MirTvRemindWorker reads, and that worker reads only "id".
     */
    private Data buildInputData(ReminderObj reminderObj) {
        Data.Builder aData = new Data.Builder();
        aData.putString("programName", reminderObj.getProgram());
        aData.putString("channelName", reminderObj.getChannelName());
        aData.putLong("id", reminderObj.getId());
        aData.putLong("start", reminderObj.getStart());

        return aData.build();
    }


}
