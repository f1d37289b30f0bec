/*
 * Keeps the call client alive as a started, sticky service. The client is started only when the
 * intent carries the start flag, and that start is recorded in SessionHelper.
 */
package com.devlomi.digagility.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.devlomi.digagility.utils.SessionHelper;
import com.sinch.android.rtc.SinchClient;

/**
 * Keeps the calling client running. Started with the boolean extra "start-sinch" set, it starts
 * the client; then the session counts as serviced, so the main screen does not start it again.
 */
public class CallingService extends Service {

    /**
     * The intent extra that must be true before the client is started.
     */
    private static final String EXTRA_START_CLIENT = "start-sinch";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system restarts a sticky service with a null intent.
        if (intent != null && intent.getBooleanExtra(EXTRA_START_CLIENT, false)) {
            // The client is started before the session is marked as serviced, so the flag is set
            // only once start() has returned without throwing.
            SinchClient.getInstance().start();
            SessionHelper.setCallServiced(true);
        }
        // Sticky, so the system recreates the service after killing it. That restart brings no
        // extra, so the client is not started a second time.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
