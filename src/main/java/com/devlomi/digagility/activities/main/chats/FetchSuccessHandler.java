package com.devlomi.digagility.activities.main.chats;

import o.c.e0.f;

//ignores the fetch result
final class FetchSuccessHandler<T> implements f<String> {
    public static final FetchSuccessHandler INSTANCE = new FetchSuccessHandler();

    @Override
    public final void e(String it) {
    }
}
