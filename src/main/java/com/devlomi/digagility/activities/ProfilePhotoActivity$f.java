package com.devlomi.digagility.activities;

import o.c.e0.f;

/**
 * Error consumer for updating the own photo; failures pass silently.
 */
final class ProfilePhotoActivity$f<T> implements f<Throwable> {
    public static final ProfilePhotoActivity$f instance = new ProfilePhotoActivity$f<>();

    ProfilePhotoActivity$f() {
    }

    @Override
    public final void e(Throwable th) {
    }
}
