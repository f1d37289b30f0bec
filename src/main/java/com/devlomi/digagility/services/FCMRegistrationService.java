/*
 * Saves the device's push token through SaveTokenJob.saveToken, then stops itself when the save
 * completes, whether it succeeded or failed.
 */
package com.devlomi.digagility.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.devlomi.digagility.job.SaveTokenJob;

/**
 * Registers this device's push token under the user's node (the same work as SaveTokenJob, for
 * devices without jobs), then stops.
 */
public class FCMRegistrationService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // stopSelf(startId) stops the service only if no later start has arrived since, so an
        // overlapping registration is not cut off.
        SaveTokenJob.saveToken(null).addOnCompleteListener(task -> stopSelf(startId));
        // Not sticky: if the process dies before the save completes, the system does not restart
        // the service.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
