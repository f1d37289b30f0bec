package com.devlomi.digagility.activities.main.chats;

import androidx.lifecycle.b0;
import androidx.lifecycle.u_2;

import r.z.c.h;

public final class SearchViewModel extends b0 {
    private final u_2<String> query = new u_2<>();

    public final void setQuery(String text) {
        h.e(text, "text");
        query.l(text);
    }


}
