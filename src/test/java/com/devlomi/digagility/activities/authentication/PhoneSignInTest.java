/*
 * Robolectric tests for phone sign-in in AuthenticationActivity. A number is typed and confirmed
 * in a dialog, the code sent is read back through TestSession.lastCode, and it is typed into the
 * OTP field. The tests also cover bad numbers, offline use, wrong and old codes, resend and
 * back-cancel. Helpers next, click and type each idle the main looper, so dialogs, snackbars and
 * sign-in results exist before assertions. Sign-in is checked through FirebaseAuth's current user,
 * and the number of code requests is counted from entries under one log tag.
 */
package com.devlomi.digagility.activities.authentication;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.SplashActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;
import com.nammachat.digagility.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest {
    /**
     * The form the ten-digit input 2025550123 takes once the activity adds the +1 country prefix,
     * as the confirmation message shows.
     */
    private static final String PHONE = "+12025550123";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Before
    public void setUp() {
        TestSession.reset();
        // A fresh process starts with the companion's flag cleared.
        AuthenticationActivity.Companion.setVerificationCancelled(false);
    }

    @Test
    public void usNumberAndSentCodeSignInAndOpenSplash() {
        AuthenticationActivity activity = start();
        AlertDialog confirm = next(activity, "2025550123");
        assertEquals(context.getString(R.string.enter_phone_confirmation_message, PHONE),
                shadowOf(confirm).getMessage().toString());
        // Saying no closes the dialog without requesting a code.
        click(confirm, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(confirm.isShowing());
        assertNull(TestSession.lastCode(PHONE));

        click(next(activity, "2025550123"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.enter_the_otp_sent_to, PHONE), text(activity, R.id.tv_send_to));
        String code = TestSession.lastCode(PHONE);
        EditText otp = activity.findViewById(R.id.edt_otp);
        // The first five characters alone do not sign in; the sign-in waits until the rest is
        // appended.
        otp.setText(code.substring(0, 5));
        TestSession.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        otp.append(code.substring(5));
        TestSession.idle();

        assertEquals(PHONE, FirebaseAuth.getInstance().getCurrentUser().getPhoneNumber());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // After sign-in, both the activity's restart intent and the app's launch intent lead
        // straight to SplashActivity.
        assertOpensSplash(restart);
        assertOpensSplash(launchIntent());
    }

    @Test
    public void badNumbersAndOfflineSendNoCode() {
        AuthenticationActivity activity = start();
        // Both an empty number and one containing a letter are refused locally with a snackbar.
        for (String number : new String[]{"", "20255a0123"}) {
            click(next(activity, number), DialogInterface.BUTTON_POSITIVE);
            assertEquals(context.getString(R.string.enter_correct_number), snackbar(activity));
        }
        // A one-digit number leaves the progress bar hidden and the next button enabled.
        click(next(activity, "1"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        click(next(activity, "2025550123"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.no_internet_connection), snackbar(activity));
        // No log entries under this tag means no code was requested.
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStub").isEmpty());
        assertTrue(activity.findViewById(R.id.et_number).isShown());
    }

    @Test
    public void numberTheServiceRefusesShowsItsErrorInADialog() {
        AuthenticationActivity activity = start();
        // "123" is refused through the error dialog, not a snackbar, and no code request is
        // logged.
        click(next(activity, "123"), DialogInterface.BUTTON_POSITIVE);
        assertEquals(context.getString(R.string.enter_correct_number), latestMessage());
        assertTrue(activity.findViewById(R.id.et_number).isEnabled());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAuthStub").isEmpty());
    }

    @Test
    public void wrongAndOldCodesAreRefusedAndOnlyTheNewestSignsIn() {
        AuthenticationActivity activity = toVerifyScreen();
        String first = TestSession.lastCode(PHONE);
        // Picks a wrong code that can never equal the real one.
        type(activity, first.equals("000000") ? "111111" : "000000");
        assertEquals(context.getString(R.string.invalid_verification_code), latestMessage());
        assertTrue(activity.findViewById(R.id.tv_send_to).isShown());
        assertTrue(activity.findViewById(R.id.edt_otp).isEnabled());

        activity.findViewById(R.id.tv_resend).performClick();
        TestSession.idle();
        // The resend adds a second logged request.
        assertEquals(2, ShadowLog.getLogsForTag("FirebaseAuthStub").size());
        String newest = TestSession.lastCode(PHONE);
        assertTrue(activity.findViewById(R.id.tv_send_to).isShown());
        // When the resend produced a new code, the old one must no longer sign in.
        if (!newest.equals(first)) {
            type(activity, first);
            assertNull(FirebaseAuth.getInstance().getCurrentUser());
        }
        type(activity, newest);
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void backAsksAndYesCancelsUntilTheNumberIsSentAgain() throws Exception {
        AuthenticationActivity activity = toVerifyScreen();
        activity.onBackPressed();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(context.getString(R.string.cancel_verification_confirmation_message),
                shadowOf(ask).getMessage().toString());
        // No keeps the code screen; Yes below goes back to the number screen.
        click(ask, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(activity.findViewById(R.id.edt_otp).isShown());
        activity.onBackPressed();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.findViewById(R.id.et_number).isShown());

        // An auto-retrieved credential reaches the activity's callbacks directly.
        PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks =
                (PhoneAuthProvider.OnVerificationStateChangedCallbacks) field(activity, "authCallback");
        // A credential built from the stored verificationId and the last code still does not sign
        // in once verification has been cancelled.
        callbacks.onVerificationCompleted(PhoneAuthProvider.getCredential(
                (String) field(activity, "verificationId"), TestSession.lastCode(PHONE)));
        TestSession.idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // Sending the number again makes sign-in work again.
        click(next(activity, "2025550123"), DialogInterface.BUTTON_POSITIVE);
        type(activity, TestSession.lastCode(PHONE));
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    private Intent launchIntent() {
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    private AuthenticationActivity start() {
        AuthenticationActivity activity =
                Robolectric.buildActivity(AuthenticationActivity.class, launchIntent()).setup().get();
        TestSession.idle();
        return activity;
    }

    private AuthenticationActivity toVerifyScreen() {
        AuthenticationActivity activity = start();
        click(next(activity, "2025550123"), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.findViewById(R.id.edt_otp).isShown());
        return activity;
    }

    /**
     * A fresh activity started with this intent must open SplashActivity and finish itself.
     */
    private void assertOpensSplash(Intent intent) {
        AuthenticationActivity activity =
                Robolectric.buildActivity(AuthenticationActivity.class, intent).setup().get();
        assertEquals(SplashActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * Returns the latest alert dialog after pressing next, which callers use as the number
     * confirmation.
     */
    private static AlertDialog next(AuthenticationActivity activity, String number) {
        ((EditText) activity.findViewById(R.id.et_number)).setText(number);
        activity.findViewById(R.id.btn_next).performClick();
        TestSession.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        TestSession.idle();
    }

    private static void type(AuthenticationActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.edt_otp)).setText(code);
        TestSession.idle();
    }

    private static String text(AuthenticationActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The snackbar's text; then lets the snackbar time out, so the next one is found alone. */
    private static String snackbar(AuthenticationActivity activity) {
        String shown = text(activity, com.google.android.material.R.id.snackbar_text);
        // Five seconds of looper time is enough for the snackbar to time out, so the next read
        // cannot see the old text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        return shown;
    }

    private static String latestMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if no dialog is showing, so the message cannot come from a dialog that is already
        // closed.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses, so the
        // name must be declared there.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
