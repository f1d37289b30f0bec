/*
 * An instance wrapper that lets the settings screen make the profile writes on an object rather
 * than through the static session.
 */
package com.devlomi.digagility.utils.remote;

import com.devlomi.digagility.utils.SessionUtils;

import io.reactivex.Completable;
import io.reactivex.Single;
import kotlin.Triple;

/**
 * The profile writes of the settings screen; delegates to {@link SessionUtils.CurrentSession}.
 */
public class CurrentSession {

    public CurrentSession() {
    }

    public Completable updateUsername(String name) {
        // Returns the shared instance's result unchanged, so errors and timing are that instance's
        // own.
        return SessionUtils.CurrentSession.instance.updateUsername(name);
    }

    public Single<Triple<String, String, String>> updateProfilePhoto(String path) {
        return SessionUtils.CurrentSession.instance.updateProfilePhoto(path);
    }
}
