/*
 * Starts an outgoing voice or video call through the call client, then records it in the local
 * call log under the call's own id.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;

import com.devlomi.digagility.model.realms.CallLog;
import com.devlomi.digagility.model.realms.User;
import com.sinch.android.rtc.calling.Call;
import com.sinch.android.rtc.calling.CallClient;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Places voice and video calls through the call client and records each as an outgoing call in
 * the call log.
 */
public class CallManager {

    // outgoing, in CallLog's type numbering
    private static final int CALL_TYPE_OUTGOING = 1;

    private final CallClient callClient;

    public CallManager(Activity activity, CallClient callClient, CompositeDisposable disposables) {
        this.callClient = callClient;
    }

    public void startCall(boolean isVideo, String uid) {
        // The call is placed first because the log entry needs the call id that the call returns.
        Call call = isVideo ? callClient.callUserVideo(uid) : callClient.callUser(uid);

        User user = AppInitializer.getInstance().getUser(uid);
        CallLog callLog = new CallLog();
        callLog.setCallId(call.getCallId());
        callLog.setUser(user);
        // The number comes from the stored user; it is null when the uid has no local user, and
        // then searchCalls can match only by name.
        callLog.setPhoneNumber(user != null ? user.getPhone() : null);
        callLog.setType(CALL_TYPE_OUTGOING);
        callLog.setVideo(isVideo);
        // The time the call was placed, not when it was answered; getCallLogs sorts on this.
        callLog.setTimestamp(System.currentTimeMillis());
        AppInitializer.getInstance().saveCallLog(callLog);
    }
}
