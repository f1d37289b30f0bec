/*
 * Creates view models through the platform AndroidViewModelFactory, using the Application passed
 * in; nothing is added or overridden.
 */
package com.devlomi.digagility.base;

import android.app.Application;

import androidx.lifecycle.ViewModelProvider;

public final class AppViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {

    public AppViewModelFactory(Application application) {
        super(application);
    }
}
