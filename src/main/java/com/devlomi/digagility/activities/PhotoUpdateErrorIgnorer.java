/*
 * Discards every Throwable; ProfilePhotoActivity passes its shared instance so that a failed
 * update of the user's own photo shows nothing.
 */
package com.devlomi.digagility.activities;

import io.reactivex.functions.Consumer;

final class PhotoUpdateErrorIgnorer<T> implements Consumer<Throwable> {
    public static final PhotoUpdateErrorIgnorer instance = new PhotoUpdateErrorIgnorer<>();

    PhotoUpdateErrorIgnorer() {
    }

    @Override
    public final void accept(Throwable error) {
    }
}
