/*
 * Starts the contact sync on RxJava's io pool and, when it completes, records in the session that
 * the contacts are synced and no resync is pending.
 */
package com.devlomi.digagility.utils;

import android.content.Context;

import io.reactivex.schedulers.Schedulers;

/**
 * Runs the contact sync in the background and records that it is done.
 */
public class SyncHelper {

    /**
     * Starts one contact sync off the main thread. Once it completes, the contacts count as synced
     * and no resync is pending; a failed sync leaves both flags as they were, so it runs again.
     */
    public static void startSync(Context context) {
        // The Disposable returned by subscribe is not kept, so the sync runs to its end even if
        // the calling screen closes. An error only prints its stack trace.
        ContactSyncer.syncContacts()
                .subscribeOn(Schedulers.io())
                .subscribe(() -> {
                    SessionHelper.setContactSynced(true);
                    SessionHelper.setMustSyncContact(false);
                }, Throwable::printStackTrace);
    }
}
