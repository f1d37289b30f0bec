package com.devlomi.digagility.activities.main.chats;

import io.reactivex.functions.Consumer;

//ignores the fetch result
final class FetchSuccessHandler<T> implements Consumer<String> {
    public static final FetchSuccessHandler INSTANCE = new FetchSuccessHandler();

    @Override
    public final void accept(String it) {
    }
}
