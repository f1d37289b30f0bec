package com.devlomi.digagility.activities;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for updating the own photo; failures pass silently.
 */
final class ProfilePhotoActivity$f<T> implements Consumer<Throwable> {
    public static final ProfilePhotoActivity$f instance = new ProfilePhotoActivity$f<>();

    ProfilePhotoActivity$f() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
