package com.devlomi.digagility.activities.authentication;

import android.content.Context;

import com.devlomi.digagility.utils.MyApp;
import com.google.firebase.auth.FirebaseAuthException;
import com.nammachat.digagility.R;

/**
 * The message shown for a failed phone verification, chosen by the error code of the failure.
 */
public class FirebaseAuthError {

    private final String errorMessage;

    private FirebaseAuthError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Known codes get the app's own text; any other failure keeps the exception's message.
     */
    public static FirebaseAuthError fromException(FirebaseAuthException exception) {
        Context context = MyApp.getAppContext();
        switch (exception.getErrorCode()) {
            case "ERROR_INVALID_PHONE_NUMBER":
                return new FirebaseAuthError(context.getString(R.string.enter_correct_number));
            case "ERROR_INVALID_VERIFICATION_CODE":
                return new FirebaseAuthError(context.getString(R.string.invalid_verification_code));
            case "ERROR_TOO_MANY_REQUESTS":
                return new FirebaseAuthError(context.getString(R.string.too_many_requests));
            default:
                return new FirebaseAuthError(exception.getMessage());
        }
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
