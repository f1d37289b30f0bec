/*
 * Reads the installed version code of this app, and checks a given version against the lowest one
 * this app can still exchange messages with.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's version code, and which versions of the app other users may run to be reachable.
 */
public class VersionUtils {

    /**
     * Lowest version code of the app that can receive what this version sends.
     */
    public static final int MIN_SUPPORTED_VERSION = 1;

    public static int getVersionCode(Context context) {
        try {
            // Flags 0 requests no extra package details; only versionCode is read.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static boolean isSupportedVersion(int appVer) {
        // With the minimum at 1, every version code from 1 upward passes, and 0 or a negative code
        // fails.
        return appVer >= MIN_SUPPORTED_VERSION;
    }
}
