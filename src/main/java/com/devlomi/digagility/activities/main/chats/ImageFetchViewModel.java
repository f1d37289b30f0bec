package com.devlomi.digagility.activities.main.chats;

import com.devlomi.digagility.base.BaseViewModel;
import com.devlomi.digagility.model.realms.User;
import com.devlomi.digagility.utils.TimeFormatter;
import com.devlomi.digagility.utils.session.CurrentSession;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import o.c.i0.a;

import r.z.c.h;

public final class ImageFetchViewModel extends BaseViewModel {

    //uids whose image was already requested
    private final List<String> fetchedUids = new ArrayList<>();

    @Override
    protected void k() {
        super.k();
        getDisposables().d();
    }

    public final void fetchImageIfNeeded(int position, User user) {
        h.e(user, "user");

        if (user.isBroadcastBool())
            return;

        //skip if the fetch interval has not passed or this uid was already requested
        if (!TimeFormatter.hasIntervalPassed(new Date().getTime(), user.getLastTimeFetchedImage())
                || fetchedUids.contains(user.getUid()))

            return;


        fetchedUids.add(user.getUid());

        o.c.c0.b disposable = CurrentSession.Companion.checkAndDownloadUserImage(user).o(FetchSuccessHandler.INSTANCE, FetchErrorHandler.INSTANCE);

        a.a(disposable, getDisposables());
    }


}
