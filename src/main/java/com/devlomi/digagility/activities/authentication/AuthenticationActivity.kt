/*
 * Drives phone-number sign-in with Firebase. The nav-hosted screens call back through AuthListener
 * to send or resend a code, submit a typed code or cancel, and the activity turns each call into a
 * PhoneVerificationHelper send or a Firebase sign-in. The callbacks object built in onCreate
 * stores the verification id and resend token when a code is sent. When auto-verify is on it moves
 * from the phone screen to the verify screen, and it signs in directly when verification completes
 * on its own. setLoading toggles the progress bar and the shown screen's input around the async
 * work, and onCreate must run before any listener call because the lateinit fields are filled
 * there.
 */
package com.devlomi.digagility.activities.authentication

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.devlomi.digagility.activities.SplashActivity
import com.devlomi.digagility.utils.UiMessenger
import com.devlomi.digagility.utils.verification.PhoneVerificationHelper
import com.google.firebase.FirebaseException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthException
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthProvider
import com.nammachat.digagility.R
import kotlinx.android.synthetic.main.activity_authentication.*

class AuthenticationActivity : AppCompatActivity(), AuthListener {
    // Built once in onCreate and passed to every send, so results from the first send and from
    // resends reach the same handlers.
    private lateinit var authCallback: PhoneAuthProvider.OnVerificationStateChangedCallbacks
    lateinit var navHostFragment: NavHostFragment
    private lateinit var firebaseAuth: FirebaseAuth
    private val authViewModel by viewModels<AuthViewModel>()
    // Overwritten by each onCodeSent, so a typed code is checked against the most recent send
    // only.
    private var verificationId: String = ""
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null
    // Holds the last number that formatNumber accepted; editPhoneNumber formats it again, and
    // onCodeSent passes it to the verify screen as "phone".
    private var phoneNumber: String = ""
    private lateinit var navController: NavController

    companion object {
        /**
         * Country name code that the phone screen writes after asking for a send; editPhoneNumber
         * reads it to format the stored number again.
         */
        var countryCode = ""
        // Set by onCancelVerification; a new send from either screen clears it, so neither typed
        // codes nor auto-retrieved credentials sign in until then.
        var verificationCancelled = false
        /**
         * Read in onCodeSent to decide whether to navigate; the phone screen sets it to true
         * before each confirmation.
         */
        fun isAutoVerify(): Boolean {
            return autoVerifyEnabled
        }
        var autoVerifyEnabled = true
        fun setAutoVerify(enabled: Boolean) {
            autoVerifyEnabled = enabled
        }
    }

    // An exception from building the credential is shown as a toast, and no sign-in is attempted.
    override fun submitOtp(code: String) {
        try {
            val credential = PhoneAuthProvider.getCredential(verificationId, code)
            if (!verificationCancelled) {
                signInWithCredential(credential)
            }
        } catch (ex: Exception) {
            UiMessenger.showToast(this, ex.localizedMessage, Toast.LENGTH_SHORT)
        }

    }

    // Also handles the first send from the phone screen. onCodeSent or onVerificationFailed clears
    // the loading state that is set here, or this method when the number can't be read.
    override fun resendOtp(phoneNumber: String, countryCode: String) {
        setLoading(true)
        val verificationHelper = PhoneVerificationHelper()
        val number = verificationHelper.formatNumber(phoneNumber, countryCode)
        if (number != null) {
            verificationCancelled = false
            this.phoneNumber = number
            verificationHelper.sendVerificationCode(number, this, authCallback)
        } else {
            setLoading(false)
        }
    }

    override fun editPhoneNumber() {
        setLoading(true)
        val verificationHelper = PhoneVerificationHelper()
        val number = verificationHelper.formatNumber(phoneNumber, countryCode)
        if (number != null) {
            phoneNumber = number
            verificationHelper.sendVerificationCode(number, this, authCallback)
            Toast.makeText(this,"Send Again", Toast.LENGTH_SHORT).show()
        }
    }

    // Besides the progress bar, takes the first child of the nav host's fragment manager, which is
    // the screen shown, and disables or enables its input when it is a BaseAuthFragment; any other
    // fragment is left alone.
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            progressbar.visibility = View.VISIBLE
        } else {
            progressbar.visibility = View.GONE

        }

        val currentFragment =
            navHostFragment.childFragmentManager.fragments.getOrNull(0)
        if (currentFragment != null && currentFragment is BaseAuthFragment) {
            if (isLoading) currentFragment.disableInput()
            else currentFragment.enableInput()
        }
    }

    // On success it restarts this activity and finishes the current one, and the new instance's
    // onStart finds a signed-in user and forwards to SplashActivity. On failure a wrong code gets
    // a dialog, other errors get a toast, and a failed task with no exception shows nothing.
    private fun signInWithCredential(credential: PhoneAuthCredential) {
        setLoading(true)
        firebaseAuth.signInWithCredential(credential)
            .addOnCompleteListener {
                setLoading(false)
                if (it.isSuccessful) {
                    startActivity(Intent(this, AuthenticationActivity::class.java))
                    finish()
                } else {
                    val exception = it.exception
                    if (exception != null) {
                        if (exception is FirebaseAuthInvalidCredentialsException)
                            AlertDialog.Builder(this).apply {
                                setMessage(
                                    R.string.invalid_verification_code
                                )
                                setPositiveButton(R.string.ok, null)
                            }.show()
                        else
                            UiMessenger.showToast(this, exception.localizedMessage, Toast.LENGTH_SHORT)
                    }
                }
            }
    }

    private fun navigateToSplash() {
        startActivity(Intent(this, SplashActivity::class.java))
        finish()
    }


    override fun onCancelVerification() {
        verificationCancelled = true
    }


    // Runs on every start, so a user who is already signed in never sees the phone screens.
    override fun onStart() {
        super.onStart()
        if (firebaseAuth.currentUser != null) {
            navigateToSplash()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_authentication)
        navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        // The graph is set here in code, so the start screen is the one declared in nav_signup.
        navController.setGraph(R.navigation.nav_signup)
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        firebaseAuth = FirebaseAuth.getInstance()
        authCallback = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            override fun onCodeSent(
                verificationId: String,
                token: PhoneAuthProvider.ForceResendingToken
            ) {
                super.onCodeSent(verificationId, token)
                this@AuthenticationActivity.verificationId = verificationId
                resendToken = token
                // Uses the action from the phone screen to the verify screen; with auto-verify
                // off, a code sent again leaves the current screen in place.
                if (isAutoVerify()) {
                    val args = bundleOf("phone" to phoneNumber)
                    navController.navigate(
                        R.id.action_enterPhoneNumberFragment_to_verifyPhoneFragment,
                        args
                    )
                }

                setLoading(false)
            }

            // Called when Firebase verifies the number without a typed code; after a cancel it is
            // ignored until a new send clears the flag.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                if (!verificationCancelled) {
                    signInWithCredential(credential)
                }
            }

            // Only FirebaseAuthException is mapped through FirebaseAuthError to a dialog; any
            // other FirebaseException just clears the loading state.
            override fun onVerificationFailed(exception: FirebaseException) {
                setLoading(false)
                if (exception is FirebaseAuthException) {
                    val authError = FirebaseAuthError.fromException(exception)
                    val errMessage = authError.getErrorMessage()
                    AlertDialog.Builder(this@AuthenticationActivity).apply {
                        setMessage(errMessage)
                        setPositiveButton(R.string.ok, null)
                    }.show()
                }

            }


        }


    }
}
