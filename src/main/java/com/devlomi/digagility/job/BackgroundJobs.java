/*
 * Starts the app's background jobs from one place and does nothing when jobs are not in use.
 */
package com.devlomi.digagility.job;

import android.content.Context;

import com.devlomi.digagility.utils.MyApp;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.UiMessenger;

/**
 * Schedules every background job of the app. Scheduling a job again replaces the pending one, so
 * a job runs once however often this is called. Devices without jobs run the services instead.
 */
public class BackgroundJobs {

    public static void startAll() {
        if (!UiMessenger.shouldUseJobs()) {
            return;
        }
        Context context = MyApp.getAppContext();
        // The flag keeps a repeat call from replacing a pending token job that holds a real token
        // with one that holds null.
        if (!SessionHelper.isTokenScheduled()) {
            SaveTokenJob.schedule(context, null);
        }
        // Scheduled on every call, which replaces any pending last-seen job.
        SetLastSeenJob.schedule(context);
    }
}
