/*
 * Cancels every notification this app has posted; the constructor does all the work, so creating
 * the object is the whole action.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;

import androidx.core.app.NotificationManagerCompat;

/**
 * Bound to the main screen when it opens: the user now sees the chats, so the app's notifications
 * are cleared.
 */
public class NotificationClearer {

    public NotificationClearer(Activity activity) {
        NotificationManagerCompat.from(activity).cancelAll();
    }
}
