/*
 * Maps the four delivery status codes of a sent message to their tick icons.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;

import com.nammachat.digagility.R;

/**
 * Delivery status codes of a sent message, and the tick icon shown for each.
 */
public class Avatars {

    /**
     * The codes 0 to 3 go from not yet sent to read; these exact values are the only ones the
     * switch below recognises.
     */
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_SENT = 1;
    public static final int STATUS_RECEIVED = 2;
    public static final int STATUS_READ = 3;

    /**
     * The icon of a status; null (no icon) for a code that is none of the above.
     */
    @Nullable
    public static Drawable getStatusDrawable(Context context, int messageStatus) {
        int drawableId;
        switch (messageStatus) {
            case STATUS_PENDING:
                drawableId = R.drawable.ic_status_pending;
                break;
            case STATUS_SENT:
                drawableId = R.drawable.ic_status_sent;
                break;
            case STATUS_RECEIVED:
                drawableId = R.drawable.ic_status_received;
                break;
            case STATUS_READ:
                drawableId = R.drawable.ic_status_read;
                break;
            default:
                // Any other code, such as 4 or -1, returns no icon, so callers must handle null.
                return null;
        }
        // AppCompatResources loads the icon, vector drawables included, on every API level the
        // support library covers.
        return AppCompatResources.getDrawable(context, drawableId);
    }
}
