package com.devlomi.digagility.activities.main.messaging.swipe;

import io.reactivex.functions.Consumer;

/**
 * Ignores upload errors for personal images, so the user sees no message.
 */
final class ImagePickErrorHandler<T> implements Consumer<Throwable> {
    public static final ImagePickErrorHandler INSTANCE = new ImagePickErrorHandler<>();

    ImagePickErrorHandler() {
    }

    @Override
    public final void accept(Throwable error) {
    }
}
