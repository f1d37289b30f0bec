/*
 * Runs once per process before any activity, storing itself as the global context and then
 * starting Realm and the app initializer, in that order.
 */
package com.devlomi.digagility.utils;

import android.app.Application;
import android.content.Context;

import io.realm.Realm;

/**
 * The application class: holds the application context for code that has no other, and sets up
 * the local store before any screen opens.
 */
public class MyApp extends Application {

    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first, so getAppContext is already set for anything that runs from this point
        // on.
        appContext = this;
        // Realm must be initialised before AppInitializer opens it.
        Realm.init(this);
        AppInitializer.initialize();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
