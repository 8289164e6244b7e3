/*
 * Schedules one exact job per reminder, tagged for ReminderJobCreator and carrying the reminder's
 * program, channel and id. It records the returned job id on the reminder.
 */
package com.telvatia.mirtv.services.remind.job;

import android.util.Log;

import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.telvatia.mirtv.retrofit.ReminderObj;
import com.telvatia.mirtv.services.remind.RemindScheduler;

public class JobRemindScheduler extends RemindScheduler {

    @Override
    public void schedule(ReminderObj reminderObj) {
        // A job id of -1 marks an unscheduled reminder, so repeated calls do not enqueue a second
        // job.
        if (reminderObj.getJobId() == -1) {
            PersistableBundleCompat extras = new PersistableBundleCompat();
            extras.putString("programName", reminderObj.getProgram());
            extras.putString("channelName", reminderObj.getChannelName());
            extras.putLong("id", reminderObj.getId());

            int jobId = new JobRequest.Builder("MirTvReminderSyncJob")
                    .setBackoffCriteria(5000L, JobRequest.BackoffPolicy.EXPONENTIAL)
                    .setExtras(extras)
                    .setExact(getInitialDelay(reminderObj))
                    .build().schedule();
            Log.e("jobId", jobId + "");
            // The saved id lets ReminderSyncJob skip runs whose job id no longer matches the
            // reminder.
            reminderObj.setJobId(jobId);
            reminderObj.save();
        }
    }
}
