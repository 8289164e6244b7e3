/*
 * Maps the MirTvReminderSyncJob tag to a new ReminderSyncJob; any other tag gets null, so no job
 * is created.
 */
package com.telvatia.mirtv.services.remind.job;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class ReminderJobCreator implements JobCreator {
    @Override
    public Job create(String tag) {
        switch (tag) {
            case "MirTvReminderSyncJob":
                return new ReminderSyncJob();
            default:
                return null;
        }
    }
}
