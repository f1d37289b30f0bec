/*
 * Helpers the Robolectric tests share. reset() clears sign-in and database state, which survives
 * from one test to the next, so tests call it first. signIn() runs the phone-number flow and reads
 * the one-time code back from the log tag it is written to. idle() and idleUntil() drain the main
 * looper so callbacks the app posts run before assertions.
 */
package com.devlomi.digagility;

import android.os.Looper;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Shared test steps: a clean back end, a signed-in user, and waiting for the app's work. */
public final class TestSession {
    private TestSession() {
    }

    /** Signs out and empties the database stand-in, which outlive one test. */
    public static void reset() {
        FirebaseAuth.getInstance().signOut();
        FirebaseDatabase.getInstance().getReference().removeValue();
        // Draining the looper lets the sign-out and removal callbacks finish before the next test
        // step begins.
        idle();
    }

    /** The newest code the sign-in stand-in "sent by SMS" to that number, or null. */
    public static String lastCode(String phone) {
        String code = null;
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseAuthStub");
        for (ShadowLog.LogItem item : logs) {
            // Each matching entry overwrites the previous one, so the newest wins. The code is
            // taken as the last six characters, e.g. a message ending ": 123456" yields "123456".
            if (item.msg.startsWith("SMS to " + phone + ":")) {
                code = item.msg.substring(item.msg.length() - 6);
            }
        }
        return code;
    }

    /** Signs the number in through the sign-in stand-in, as the app's own flow does; returns the uid. */
    public static String signIn(String phone) {
        String[] id = new String[1];
        PhoneAuthProvider.getInstance().verifyPhoneNumber(phone, 60, TimeUnit.SECONDS, null,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken token) {
                        id[0] = verificationId;
                    }

                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException exception) {
                    }
                });
        // This idle lets onCodeSent fire, filling id[0], and lets the code's log entry appear
        // before both are read on the next line.
        idle();
        FirebaseAuth.getInstance().signInWithCredential(PhoneAuthProvider.getCredential(id[0], lastCode(phone)));
        idle();
        return FirebaseAuth.getInstance().getCurrentUser().getUid();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds, for work the app runs on Rx's io threads. */
    public static void idleUntil(BooleanSupplier condition) {
        // Gives up silently after five seconds, so callers assert the condition themselves
        // afterwards.
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and stops waiting at once.
                Thread.currentThread().interrupt();
                return;
            }
            idle();
        }
    }
}
