package com.devlomi.digagility.activities.main.chats;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import kotlin.jvm.internal.Intrinsics;

public final class SearchViewModel extends ViewModel {
    private final MutableLiveData<String> query = new MutableLiveData<>();

    public final void setQuery(String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        query.postValue(text);
    }

    public final LiveData<String> getQuery() {
        return query;
    }


}
