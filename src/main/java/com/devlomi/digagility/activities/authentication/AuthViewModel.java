/*
 * A view model with no fields or methods beyond a constructor that builds a live-data holder.
 */
package com.devlomi.digagility.activities.authentication;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

public final class AuthViewModel extends ViewModel {

    public AuthViewModel() {
        new MutableLiveData<>();
    }
}
