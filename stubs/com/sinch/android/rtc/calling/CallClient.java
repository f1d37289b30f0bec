// Stand-in for the Sinch calling SDK: accepts calls to a user id and keeps the list of calls placed.
package com.sinch.android.rtc.calling;

import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class CallClient {

    private final List<Call> placedCalls = new CopyOnWriteArrayList<>();

    public Call callUser(String uid) {
        return place(uid, false);
    }

    public Call callUserVideo(String uid) {
        return place(uid, true);
    }

    public List<Call> getPlacedCalls() {
        return Collections.unmodifiableList(placedCalls);
    }

    /**
     * Only records the call; nothing rings, unlike Sinch, which connects to the callee.
     */
    private Call place(String uid, boolean video) {
        Call call = new Call(UUID.randomUUID().toString(), uid, video);
        placedCalls.add(call);
        return call;
    }
}
