// Stand-in for Firebase Auth: phone sign-in checked against the codes PhoneAuthProvider sent.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * The code is checked against PhoneAuthProvider.SENT in this process, unlike Firebase, which
     * checks it on its servers; the uid comes from the phone number, not from a server account.
     */
    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String[] sent;
        synchronized (PhoneAuthProvider.SENT) {
            sent = PhoneAuthProvider.SENT.get(credential.verificationId);
        }
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        Handler main = new Handler(Looper.getMainLooper());
        if (sent != null && sent[1].equals(credential.getSmsCode())) {
            // The uid is the same every time the same number signs in.
            String uid = UUID.nameUUIDFromBytes(sent[0].getBytes(StandardCharsets.UTF_8))
                    .toString().replace("-", "");
            FirebaseUser user = new FirebaseUser(uid, sent[0]);
            main.post(() -> {
                currentUser = user;
                source.setResult(new AuthResult(user));
            });
        } else {
            main.post(() -> source.setException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE",
                    "The verification code from SMS is invalid.")));
        }
        return source.getTask();
    }

    // Also forgets the codes sent, so a test starts from nothing.
    public void signOut() {
        currentUser = null;
        synchronized (PhoneAuthProvider.SENT) {
            PhoneAuthProvider.SENT.clear();
        }
    }
}
