package com.devlomi.digagility.activities.authentication;

import androidx.lifecycle.b0;
import androidx.lifecycle.u_2;

/**
 * View model for the authentication package; it declares no fields or methods.
 */
public final class AuthViewModel extends b0 {

    public AuthViewModel() {
        new u_2<>();
    }
}
