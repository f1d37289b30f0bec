/*
 * A singleton with no state of its own. Both methods forward to AppInitializer, so any change in
 * behaviour belongs there.
 */
package com.devlomi.digagility.utils;

import com.devlomi.digagility.model.realms.User;

/**
 * The Realm facade under the name some screens use; delegates to {@link AppInitializer}.
 */
public final class RealmHelper {

    private static final RealmHelper INSTANCE = new RealmHelper();

    private RealmHelper() {
    }

    public static RealmHelper getInstance() {
        return INSTANCE;
    }

    public void initialize() {
        // Calls the same initializer that MyApp calls at startup.
        AppInitializer.initialize();
    }

    public User getUser(String uid) {
        return AppInitializer.getInstance().getUser(uid);
    }
}
