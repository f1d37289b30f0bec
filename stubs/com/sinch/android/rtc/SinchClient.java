// Stand-in for the Sinch calling SDK: the client that owns the CallClient.
package com.sinch.android.rtc;

import com.sinch.android.rtc.calling.CallClient;

public class SinchClient {

    private static final SinchClient INSTANCE = new SinchClient();

    private final CallClient callClient = new CallClient();
    private volatile boolean started;

    private SinchClient() {
    }

    public static SinchClient getInstance() {
        return INSTANCE;
    }

    /**
     * Only sets a flag; the real client connects to Sinch's service.
     */
    public void start() {
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public CallClient getCallClient() {
        return callClient;
    }
}
