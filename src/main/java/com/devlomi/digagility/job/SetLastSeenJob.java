/*
 * Records the last-seen time through a JobScheduler job that waits for any network. schedule
 * replaces any pending run, and onStartJob writes the time at which the job actually runs, not the
 * time it was scheduled, asking to run again if the write fails.
 */
package com.devlomi.digagility.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;

import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.SessionHelper;

/**
 * Writes the time the signed-in user was last seen under their node once a network is available.
 */
public class SetLastSeenJob extends JobService {

    private static final int JOB_ID = 1002;
    private static final String KEY_LAST_SEEN = "lastSeen";

    public static void schedule(Context context) {
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, SetLastSeenJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(job);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // A failed write asks the scheduler to run the job again.
        FireConstants.FirebaseDatabaseRef.child(SessionHelper.getCurrentUserId()).child(KEY_LAST_SEEN)
                .setValue(System.currentTimeMillis())
                .addOnCompleteListener(task -> jobFinished(params, !task.isSuccessful()));
        // true tells the scheduler the work goes on after this method returns; jobFinished ends it
        // once the write completes.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // true asks for a reschedule when the system stops the job before the write has finished.
        return true;
    }
}
