/*
 * Discards every Throwable; ProfilePhotoActivity passes its shared instance so that a failed photo
 * fetch changes nothing on screen.
 */
package com.devlomi.digagility.activities;

import io.reactivex.functions.Consumer;

final class PhotoFetchErrorIgnorer<T> implements Consumer<Throwable> {
    public static final PhotoFetchErrorIgnorer instance = new PhotoFetchErrorIgnorer<>();

    PhotoFetchErrorIgnorer() {
    }

    @Override
    public final void accept(Throwable error) {
    }
}
