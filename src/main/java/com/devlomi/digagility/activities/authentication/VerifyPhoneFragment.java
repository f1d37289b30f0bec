/*
 * Shows the one-time-code entry screen. It inflates its binding, labels the screen with the
 * "phone" argument, and sends the typed code to the host listener once six characters are in. Back
 * presses are caught by a confirmation dialog that tells the listener to cancel and then navigates
 * up. The resend label resets two flags on the authentication activity's companion and asks the
 * listener to go back to number editing. The binding is set in onCreateView and the other methods
 * read it without checks, so they must run while the view exists.
 */
package com.devlomi.digagility.activities.authentication;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.DataBindingUtil;
import androidx.navigation.Navigation;

import com.devlomi.digagility.binding.VerifyOtpBindingBase;
import com.nammachat.digagility.R;

import java.util.HashMap;

public final  class VerifyPhoneFragment extends BaseAuthFragment {

    private VerifyOtpBindingBase binding;
    private HashMap _$_findViewCache;

    /**
     * Static entry point the text watcher uses to reach the private submit method.
     */
    public static final void onOtpEntered(VerifyPhoneFragment fragment) {
        fragment.submitOtp();
    }


    /**
     * Sends the field's text as a string; with no listener attached the code is dropped silently.
     */
    private final void submitOtp() {
        AuthListener listener = this.getListener();
        if (listener != null) {
            VerifyOtpBindingBase currentBinding = this.binding;

            AppCompatEditText otpInput = currentBinding.edtOtp;
            listener.submitOtp(String.valueOf(otpInput.getText()));
        }

    }

    private final void setupClickListeners() {
        VerifyOtpBindingBase currentBinding = this.binding;
        // The handler goes through the activity's back press, which reaches the callback
        // registered in onViewCreated. It therefore shows the cancel confirmation instead of
        // leaving directly.
        currentBinding.setClickHandler(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                ComponentActivity activity = VerifyPhoneFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        });
        currentBinding = this.binding;

        // Tapping resend never calls resendOtp. It clears the cancelled flag, turns off
        // auto-verify and hands control to the listener's editPhoneNumber.
        currentBinding.tvResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AuthenticationActivity.Companion.setVerificationCancelled(false);
                // The new code is typed on this screen: moving to it is the number screen's action.
                AuthenticationActivity.Companion.setAutoVerify(false);
                AuthListener listener = VerifyPhoneFragment.this.getListener();
                if (listener != null) {
                    listener.editPhoneNumber();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // to the container itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.fragment_verify_phone, container, false);
        return this.binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super.onDestroyView already dispatches to the override below, so this call runs the same
        // clearing a second time.
        this.clearViewCache();
    }

    /**
     * Overrides the base method, so it clears this class's own cache field rather than the base
     * class's one.
     */
    @Override
    public void clearViewCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String phone;
        Bundle arguments;

        // The label is filled only when the arguments hold a non-null "phone" string; otherwise
        // the layout's own text stays.
        arguments = this.getArguments();
        if (arguments != null) {
            phone = arguments.getString("phone");
            if (phone != null) {
                VerifyOtpBindingBase currentBinding = this.binding;

                TextView sendToLabel = currentBinding.tvSendTo;
                sendToLabel.setText(this.requireActivity().getString(R.string.enter_the_otp_sent_to, phone));
            }
        }

        VerifyOtpBindingBase currentBinding = this.binding;

        currentBinding.edtOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Submit automatically once the full 6-digit code is entered
                if (s != null && s.length() == 6) {
                    // Any edit that leaves exactly six characters submits again, for example
                    // replacing one digit of a complete code; seven or more characters never
                    // submit. The GO editor action fires on the field before the submit call.
                    VerifyPhoneFragment.getBinding(VerifyPhoneFragment.this).edtOtp.onEditorAction(EditorInfo.IME_ACTION_GO);
                    VerifyPhoneFragment.onOtpEntered(VerifyPhoneFragment.this);
                }

            }
        });
        // Registered below against the view lifecycle owner, so it is removed with the view and
        // intercepts back only while the view is started.
        androidx.activity.OnBackPressedCallback backCallback = new androidx.activity.OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                AlertDialog.Builder builder = new AlertDialog.Builder(VerifyPhoneFragment.this.requireActivity());
                builder.setMessage(R.string.cancel_verification_confirmation_message);
                // A null listener lets "no" just dismiss the dialog and stay on this screen.
                builder.setNegativeButton(R.string.no, null);
                builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The listener is told to cancel before navigation. navigateUp finds the
                        // nav controller through the code field, so it needs the view to still
                        // exist.
                        AuthListener listener = VerifyPhoneFragment.this.getListener();
                        if (listener != null) {
                            listener.onCancelVerification();
                        }

                         Navigation.findNavController(VerifyPhoneFragment.getBinding(VerifyPhoneFragment.this).edtOtp).navigateUp();
                    }
                });
                builder.show();
            }
        };
        ComponentActivity activity = this.requireActivity();
        activity.getOnBackPressedDispatcher().addCallback(this.getViewLifecycleOwner(), backCallback);
        this.setupClickListeners();
    }

    /**
     * Only the code field is toggled; the resend label and the click handler stay active.
     */
    @Override
    public void disableInput() {
        super.disableInput();
        VerifyOtpBindingBase currentBinding = this.binding;

        EditText otpInput = currentBinding.edtOtp;
        otpInput.setEnabled(false);
    }

    @Override
    public void enableInput() {
        super.enableInput();
        VerifyOtpBindingBase currentBinding = this.binding;

        EditText otpInput = currentBinding.edtOtp;
        otpInput.setEnabled(true);
    }

    /**
     * Returns null if called before onCreateView has run.
     */
    public static final VerifyOtpBindingBase getBinding(VerifyPhoneFragment fragment) {
        VerifyOtpBindingBase currentBinding = fragment.binding;

        return currentBinding;
    }
}
