/*
 * Makes one read of config/minVersion and maps it to a yes or no by comparing it with the
 * installed version code.
 */
package com.devlomi.digagility.utils.update;

import android.app.Application;

import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.utils.VersionUtils;
import com.google.firebase.database.FirebaseDatabase;

import io.reactivex.Single;

/**
 * Tells whether this app version is older than the lowest version the server still accepts
 * (config/minVersion), i.e. whether an update is forced.
 */
public class UpdateChecker {

    private final Application application;

    public UpdateChecker(Application application) {
        this.application = application;
    }

    public Single<Boolean> check() {
        return FirebaseHelper.read(FirebaseDatabase.getInstance().getReference("config/minVersion"))
                .map(snapshot -> {
                    // A missing value reads as null and gives false. For example, a minVersion of
                    // 12 with version code 10 gives true, and with version code 12 gives false.
                    Long minVersion = snapshot.getValue(Long.class);
                    return minVersion != null && VersionUtils.getVersionCode(application) < minVersion;
                });
    }
}
