/*
 * Supplies the activity's default ViewModel factory as a zero-argument Kotlin function, for use by
 * ViewModelLazy.
 */
package com.devlomi.digagility.activities.setup;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelFactoryProvider extends Lambda<ViewModelProvider.Factory> implements Function0<ViewModelProvider.Factory> {

    final ComponentActivity activity;

    public ViewModelFactoryProvider(ComponentActivity activity) {
        // Arity zero matches Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
