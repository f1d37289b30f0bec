/*
 * Gives Application-aware view models one CompositeDisposable. Subclasses fill it through
 * getDisposables, and it is disposed when the view model is cleared, which ends every subscription
 * added to it.
 */
package com.devlomi.digagility.base;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseAndroidViewModel extends AndroidViewModel {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseAndroidViewModel(Application context) {
        super(context);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Runs after the base clearing step; a disposed container also disposes anything added to
        // it later.
        disposables.dispose();
    }

    protected final CompositeDisposable getDisposables() {
        return disposables;
    }
}
