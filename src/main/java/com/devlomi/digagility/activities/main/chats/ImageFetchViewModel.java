package com.devlomi.digagility.activities.main.chats;

import com.devlomi.digagility.base.BaseViewModel;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.TimeFormatter;
import com.devlomi.digagility.utils.session.CurrentSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;


import kotlin.jvm.internal.Intrinsics;

public final class ImageFetchViewModel extends BaseViewModel {

    //uids whose image was already requested
    private final List<String> fetchedUids = new ArrayList<>();

    @Override
    protected void onCleared() {
        super.onCleared();
        getDisposables().dispose();
    }

    public final void fetchImageIfNeeded(int position, User user) {
        Intrinsics.checkNotNullParameter(user, "user");

        if (user.isBroadcastBool())
            return;

        //skip if the fetch interval has not passed or this uid was already requested
        if (!TimeFormatter.hasIntervalPassed(new Date().getTime(), user.getLastTimeFetchedImage())
                || fetchedUids.contains(user.getUid()))

            return;


        fetchedUids.add(user.getUid());

        io.reactivex.disposables.Disposable disposable = CurrentSession.Companion.checkAndDownloadUserImage(user).subscribe(FetchSuccessHandler.INSTANCE, FetchErrorHandler.INSTANCE);

        getDisposables().add(disposable);
    }


}
