/*
 * Plain ViewModel base holding one CompositeDisposable. Subclasses add subscriptions through
 * getDisposables, and all of them are disposed in onCleared after the base class clears.
 */
package com.devlomi.digagility.base;

import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    protected void onCleared() {
        super.onCleared();
        compositeDisposable.dispose();
    }

    protected final CompositeDisposable getDisposables() {
        return compositeDisposable;
    }
}
