package com.telvatia.mirtv.services.remind.job;

import com.evernote.android.job.Job;
import com.telvatia.mirtv.notifications.ReminderNotifier;
import com.telvatia.mirtv.retrofit.ReminderObj;

import io.realm.Realm;

public class ReminderSyncJob extends Job {

    @Override
    protected Result onRunJob(Params params) {

        // Reads the "id" key that JobRemindScheduler writes, falling back to 0.
        long id = params.getExtras().getLong("id", 0L);

        Realm realm = Realm.getDefaultInstance();
        ReminderObj reminderObj = realm.where(ReminderObj.class)
                .equalTo("id", id)
                .findFirst();
        // A reminder deleted since scheduling, or a newer one that took its id, is skipped, and the
        // job still reports success, so it is not retried.
        if (reminderObj != null && reminderObj.getJobId() == params.getId()) {
            ReminderNotifier.showReminder(realm.copyFromRealm(reminderObj));
        }
        realm.close();

        return Result.SUCCESS;
    }
}
