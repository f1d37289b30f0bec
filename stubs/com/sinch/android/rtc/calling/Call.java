// Stand-in for the Sinch calling SDK: one placed call.
package com.sinch.android.rtc.calling;

/**
 * Holds only fixed ids and a video flag; unlike Sinch's Call, it has no hangup or call listeners.
 */
public class Call {

    private final String callId;
    private final String remoteUserId;
    private final boolean video;

    Call(String callId, String remoteUserId, boolean video) {
        this.callId = callId;
        this.remoteUserId = remoteUserId;
        this.video = video;
    }

    public String getCallId() {
        return callId;
    }

    public String getRemoteUserId() {
        return remoteUserId;
    }

    public boolean isVideo() {
        return video;
    }
}
