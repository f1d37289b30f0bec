/*
 * Shows a short generic error toast on the application context for any error it receives; its
 * shared INSTANCE is the error callback of the personal image upload.
 */
package com.devlomi.digagility.activities.main.messaging.swipe;

import android.widget.Toast;

import com.devlomi.digagility.utils.MyApp;
import com.nammachat.digagility.R;

import io.reactivex.functions.Consumer;

/**
 * Tells the user that a personal image upload failed.
 */
final class ImagePickErrorHandler<T> implements Consumer<Throwable> {
    public static final ImagePickErrorHandler INSTANCE = new ImagePickErrorHandler<>();

    ImagePickErrorHandler() {
    }

    @Override
    public final void accept(Throwable error) {
        Toast.makeText(MyApp.getAppContext(), R.string.error, Toast.LENGTH_SHORT).show();
    }
}
