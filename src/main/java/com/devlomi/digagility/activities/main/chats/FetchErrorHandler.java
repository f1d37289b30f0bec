package com.devlomi.digagility.activities.main.chats;

import io.reactivex.functions.Consumer;

//ignores fetch errors
final class FetchErrorHandler<T> implements Consumer<Throwable> {
    public static final FetchErrorHandler INSTANCE = new FetchErrorHandler();

    @Override
    public final void accept(Throwable it) {
    }
}
