/*
 * Turns the typed number into E.164 and then starts phone sign-in verification for it. The output
 * of formatNumber is the form sendVerificationCode expects.
 */
package com.devlomi.digagility.utils.verification;

import android.app.Activity;

import androidx.annotation.Nullable;

import com.devlomi.digagility.utils.MyApp;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;

/**
 * Formats the typed number and asks the sign-in service to send it a verification code.
 */
public class PhoneVerificationHelper {

    /**
     * How long the sign-in service waits for the code to be retrieved automatically.
     */
    private static final long VERIFICATION_TIMEOUT_SECONDS = 60;

    /**
     * The number in E.164 form (e.g. "+14155550123"), read as a number of the given country
     * (ISO name code such as "US") unless it carries its own country code; null when it cannot be
     * read as a phone number at all.
     */
    @Nullable
    public String formatNumber(String number, String countryNameCode) {
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.createInstance(MyApp.getAppContext());
        try {
            // The region is only a fallback. "(415) 555-0123" with "US" gives +14155550123, while
            // "+44 7700 900123" keeps +44 whatever region is given.
            Phonenumber.PhoneNumber phoneNumber = phoneNumberUtil.parse(number, countryNameCode);
            return phoneNumberUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // parse only checks that the text reads as a phone number, not that the number is
            // valid, so a well-formed but unassigned number still comes back formatted.
            return null;
        }
    }

    public void sendVerificationCode(String e164Number, Activity activity,
                                     PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
        // The number must already be in E.164 form, as formatNumber returns it. Code-sent,
        // auto-verified and failed results arrive on the callbacks, which are tied to the
        // activity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(e164Number, VERIFICATION_TIMEOUT_SECONDS,
                TimeUnit.SECONDS, activity, callbacks);
    }
}
