/*
 * A plain edit text under its own class name, so layouts can refer to it. It adds no behaviour of
 * its own.
 */
package com.devlomi.digagility.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The field the verification code is typed into (fragment_verify_phone).
 */
public class OTPEditText extends AppCompatEditText {

    public OTPEditText(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this two-argument constructor; without it the view could not be
     * declared in XML.
     */
    public OTPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
