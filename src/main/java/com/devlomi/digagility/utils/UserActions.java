/*
 * Builds on the call manager, giving it the app's call client, and adds group calls that dial each
 * member of the group separately.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;

import com.devlomi.digagility.model.realms.User;
import com.sinch.android.rtc.SinchClient;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The call actions of a profile screen: one-to-one and group calls through the app's call client.
 */
public class UserActions extends CallManager {

    public UserActions(Activity activity, SessionUtils.CurrentSession currentSession, CompositeDisposable disposables) {
        super(activity, SinchClient.getInstance().getCallClient(), disposables);
    }

    /**
     * Calls every member of the group except the signed-in user.
     */
    public void startGroupCall(boolean isVideo, String groupUid) {
        User groupUser = AppInitializer.getInstance().getUser(groupUid);
        // A uid that is unknown, or that belongs to a user who is not a group, places no call and
        // reports nothing.
        if (groupUser == null || groupUser.getGroup() == null) {
            return;
        }
        String currentUid = SessionUtils.CurrentSession.getCurrentUid();
        for (User member : groupUser.getGroup().getUsers()) {
            // The signed-in user is skipped by uid, so a group of four members places three
            // one-to-one calls.
            if (!member.getUid().equals(currentUid)) {
                startCall(isVideo, member.getUid());
            }
        }
    }
}
