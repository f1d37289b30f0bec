/*
 * Watches connectivity changes for as long as the service runs. When the device is online, it
 * starts the contact sync if contacts were never synced or a sync has been requested.
 */
package com.devlomi.digagility.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.devlomi.digagility.utils.NetworkUtils;
import com.devlomi.digagility.utils.SessionHelper;
import com.devlomi.digagility.utils.SyncHelper;

/**
 * While running, listens for the device getting a connection, and then runs the contact sync if
 * one is still pending.
 */
public class InternetConnectedListener extends Service {

    /**
     * A connectivity broadcast arrives on loss as well as on gain, so the receiver checks for a
     * live connection before syncing.
     */
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtils.isConnected(context)
                    && (!SessionHelper.isContactSynced() || SessionHelper.mustSyncContact())) {
                SyncHelper.startSync(context);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered in onCreate and removed in onDestroy, so the receiver lives exactly as long
        // as the service.
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onDestroy() {
        // Must pair with the registration in onCreate; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(connectivityReceiver);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
