package com.devlomi.digagility.activities;

import o.c.e0.f;

/**
 * Error consumer for the photo fetch; it ignores errors on purpose.
 */
final class ProfilePhotoActivity$b<T> implements f<Throwable> {
    public static final ProfilePhotoActivity$b instance = new ProfilePhotoActivity$b<>();

    ProfilePhotoActivity$b() {
    }

    @Override
    public final void e(Throwable th) {
    }
}
