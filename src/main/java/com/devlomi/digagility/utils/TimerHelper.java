/*
 * Keeps one handler on the main looper per instance, so everything queued through it can be
 * removed in one call.
 */
package com.devlomi.digagility.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Timed work of a screen, run on the main thread; cancel() drops everything still pending.
 */
public class TimerHelper {

    private final Handler handler = new Handler(Looper.getMainLooper());

    public void cancel() {
        // A null token matches every callback and message on this handler, but not those of other
        // handlers on the same looper.
        handler.removeCallbacksAndMessages(null);
    }
}
