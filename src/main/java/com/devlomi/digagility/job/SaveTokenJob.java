/*
 * Saves the push token through JobScheduler. schedule puts the token in the job's extras and marks
 * it as scheduled; onStartJob later hands it to saveToken, which writes it under the current user.
 * The job waits for any network and asks to run again if the write fails or the job is stopped.
 */
package com.devlomi.digagility.job;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.os.PersistableBundle;

import androidx.annotation.Nullable;

import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.SessionHelper;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

/**
 * Saves this device's push token under the signed-in user's node once a network is available.
 */
public class SaveTokenJob extends JobService {

    /**
     * Must differ from every other job's id, because scheduling with an id replaces the pending
     * job that has it.
     */
    private static final int JOB_ID = 1001;
    /**
     * Shares its string with KEY_TOKEN, but one names a job extra and the other a database child.
     */
    private static final String EXTRA_TOKEN = "token";
    private static final String KEY_TOKEN = "token";

    /**
     * Schedules the save of the given token, or of a newly issued one when it is null, and records
     * that it is scheduled.
     */
    public static void schedule(Context context, @Nullable String token) {
        PersistableBundle extras = new PersistableBundle();
        extras.putString(EXTRA_TOKEN, token);
        JobInfo job = new JobInfo.Builder(JOB_ID, new ComponentName(context, SaveTokenJob.class))
                .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                .setExtras(extras)
                .build();
        JobScheduler scheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The flag is set only when the scheduler accepts the job, so the next
        // BackgroundJobs.startAll tries a refused job again.
        if (scheduler.schedule(job) == JobScheduler.RESULT_SUCCESS) {
            SessionHelper.setTokenScheduled(true);
        }
    }

    /**
     * Writes the token to the user's node now. There is no push service here to issue tokens, so a
     * null token is replaced by a random one standing in for it.
     */
    public static Task<Void> saveToken(@Nullable String token) {
        String value = token != null ? token : UUID.randomUUID().toString();
        // The user id is read when the write runs, not when the job was scheduled.
        return FireConstants.FirebaseDatabaseRef.child(SessionHelper.getCurrentUserId()).child(KEY_TOKEN).setValue(value);
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // A failed write asks the scheduler to run the job again.
        saveToken(params.getExtras().getString(EXTRA_TOKEN))
                .addOnCompleteListener(task -> jobFinished(params, !task.isSuccessful()));
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return true;
    }
}
