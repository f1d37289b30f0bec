/*
 * Supplies the activity's ViewModelStore as a zero-argument Kotlin function, so ViewModelLazy
 * scopes the model to that activity.
 */
package com.devlomi.digagility.activities.setup;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreProvider extends Lambda<ViewModelStore> implements Function0<ViewModelStore> {

    final ComponentActivity activity;

    public ViewModelStoreProvider(ComponentActivity activity) {
        // Arity zero matches Function0.
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelStore invoke() {
        return this.activity.getViewModelStore();
    }
}
