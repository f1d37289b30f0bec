/*
 * Builds the share intent used to invite other people to the app.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.content.Intent;

import com.nammachat.digagility.R;

/**
 * Intents the screens hand to other apps.
 */
public class IntentFactory {

    /**
     * A plain-text invitation to use the app, offered through the system chooser.
     */
    public static Intent createInviteIntent(Context context) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The invitation text is the invite_message string with the app name filled in as its
        // format argument.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
                context.getString(R.string.invite_message, context.getString(R.string.app_name)));
        // With a null title, the chooser shows the system's default heading.
        return Intent.createChooser(sendIntent, null);
    }
}
