package com.devlomi.digagility.activities.main;

import o.c.e0.f;

/**
 * Errors passed here are dropped without logging or rethrowing.
 */
final class ErrorIgnorer<T> implements f<Throwable> {

    public static final ErrorIgnorer INSTANCE = new ErrorIgnorer();

    ErrorIgnorer() {
    }

    @Override
    public final void e(Throwable it) {
    }
}
