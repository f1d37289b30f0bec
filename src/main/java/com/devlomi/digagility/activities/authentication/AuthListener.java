/*
 * Callbacks the host implements for code submission, resend, number editing and cancelling
 * verification.
 */
package com.devlomi.digagility.activities.authentication;

public interface AuthListener {
    void submitOtp(String otp);

    void resendOtp(String phoneNumber, String countryCode);

    void editPhoneNumber();
    void onCancelVerification();
}
