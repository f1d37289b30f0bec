package com.devlomi.digagility.activities.main.messaging.swipe;

import o.c.e0.f;

/**
 * Ignores upload errors for personal images, so the user sees no message.
 */
final class ImagePickErrorHandler<T> implements f<Throwable> {
    public static final ImagePickErrorHandler INSTANCE = new ImagePickErrorHandler<>();

    ImagePickErrorHandler() {
    }

    @Override
    public final void e(Throwable error) {
    }
}
