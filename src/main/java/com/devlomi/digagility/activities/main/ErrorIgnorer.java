/*
 * Error consumer that discards any throwable, so a failed subscription neither crashes nor reports
 * anything.
 */
package com.devlomi.digagility.activities.main;

import io.reactivex.functions.Consumer;

final class ErrorIgnorer<T> implements Consumer<Throwable> {

    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    ErrorIgnorer() {
    }

    @Override
    public final void accept(Throwable it) {
    }
}
