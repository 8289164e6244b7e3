/*
 * WorkManager worker that looks up the reminder named by the id input in the default Realm and
 * shows it through ReminderNotifier.
 */
package com.telvatia.mirtv.services.remind.work;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.telvatia.mirtv.notifications.ReminderNotifier;
import com.telvatia.mirtv.retrofit.ReminderObj;

import io.realm.Realm;

public class MirTvRemindWorker extends Worker {

    public MirTvRemindWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @Override
    public ListenableWorker.Result doWork() {
        long id = getInputData().getLong("id", 0L);

        Realm realm = Realm.getDefaultInstance();
        ReminderObj reminderObj = realm.where(ReminderObj.class)
                .equalTo("id", id)
                .findFirst();
        if (reminderObj != null) {
            // A detached copy is passed because the Realm closes next; unlike ReminderSyncJob, no
            // job id is compared.
            ReminderNotifier.showReminder(realm.copyFromRealm(reminderObj));
        }
        realm.close();

        // Succeeds even when no reminder is found, so WorkManager does not retry.
        return ListenableWorker.Result.success();
    }
}
