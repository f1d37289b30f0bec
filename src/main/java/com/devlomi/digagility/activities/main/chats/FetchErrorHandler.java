package com.devlomi.digagility.activities.main.chats;

import o.c.e0.f;

//ignores fetch errors
final class FetchErrorHandler<T> implements f<Throwable> {
    public static final FetchErrorHandler INSTANCE = new FetchErrorHandler();

    @Override
    public final void e(Throwable it) {
    }
}
