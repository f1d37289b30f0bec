package com.devlomi.digagility.activities.main.messaging.swipe;

import o.c.e0.f;

/**
 * Ignores fetch errors, so the screen keeps whichever profile image it already shows.
 */
final class ProfileLoadErrorHandler<T> implements f<Throwable> {
    public static final ProfileLoadErrorHandler INSTANCE = new ProfileLoadErrorHandler<>();

    ProfileLoadErrorHandler() {
    }

    @Override
    public final void e(Throwable error) {
    }
}
