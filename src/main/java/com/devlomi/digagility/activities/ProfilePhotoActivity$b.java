package com.devlomi.digagility.activities;

import io.reactivex.functions.Consumer;

/**
 * Error consumer for the photo fetch; it ignores errors on purpose.
 */
final class ProfilePhotoActivity$b<T> implements Consumer<Throwable> {
    public static final ProfilePhotoActivity$b instance = new ProfilePhotoActivity$b<>();

    ProfilePhotoActivity$b() {
    }

    @Override
    public final void accept(Throwable th) {
    }
}
