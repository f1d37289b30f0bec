/*
 * Abstract base for the OTP verification binding. It exposes the OTP field, the included toolbar
 * binding and the two text views as public final fields. It declares setClickHandler, whose value
 * the subclass keeps in the protected clickHandler field and passes on as the toolbar's back
 * listener.
 */
package com.devlomi.digagility.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.devlomi.digagility.views.OTPEditText;

public abstract class VerifyOtpBindingBase extends ViewDataBinding {

    /**
     * Null until setClickHandler is called; a full pass before then gives the toolbar a null back
     * listener.
     */
    protected View.OnClickListener clickHandler;
    public final OTPEditText edtOtp;
    public final ToolbarBindingBase includeToolbar;
    public final TextView tvResend;
    public final TextView tvSendTo;

    protected VerifyOtpBindingBase(Object bindingComponent, View root, int localFieldCount
        , Button btnVerify
        , OTPEditText edtOtp
        , ToolbarBindingBase includeToolbar
        , TextView tvResend
        , TextView tvSendTo
    ) {
        super(bindingComponent, root, localFieldCount);
        this.edtOtp = edtOtp;
        this.includeToolbar = includeToolbar;
        this.tvResend = tvResend;
        this.tvSendTo = tvSendTo;
    }

    public abstract void setClickHandler(View.OnClickListener clickHandler);
}
