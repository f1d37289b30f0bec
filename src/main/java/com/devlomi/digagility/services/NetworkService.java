/*
 * Publishes the signed-in user's online flag at <user id>/online under
 * FireConstants.FirebaseDatabaseRef. It is set true on every start and false when the service is
 * destroyed.
 */
package com.devlomi.digagility.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.devlomi.digagility.utils.FireConstants;
import com.devlomi.digagility.utils.SessionHelper;

/**
 * The signed-in user's presence: marked online under their user node while this service runs,
 * offline when it stops.
 */
public class NetworkService extends Service {

    private static final String KEY_ONLINE = "online";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        setOnline(true);
        // Sticky, so a restart after the process is killed calls onStartCommand again and marks
        // the user online once more.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Written before super.onDestroy(), while the service still exists; the write is not
        // awaited.
        setOnline(false);
        super.onDestroy();
    }

    private void setOnline(boolean online) {
        // The path comes from the current session's user id, so a user must be signed in before
        // this service starts or stops.
        FireConstants.FirebaseDatabaseRef.child(SessionHelper.getCurrentUserId()).child(KEY_ONLINE).setValue(online);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
