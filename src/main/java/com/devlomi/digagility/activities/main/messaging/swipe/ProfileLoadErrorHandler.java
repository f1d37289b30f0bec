/*
 * Error callback that ignores the throwable, so a failed profile image fetch leaves the current
 * picture in place.
 */
package com.devlomi.digagility.activities.main.messaging.swipe;

import io.reactivex.functions.Consumer;

final class ProfileLoadErrorHandler<T> implements Consumer<Throwable> {
    public static final ProfileLoadErrorHandler INSTANCE = new ProfileLoadErrorHandler<>();

    ProfileLoadErrorHandler() {
    }

    @Override
    public final void accept(Throwable error) {
    }
}
