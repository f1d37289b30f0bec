/*
 * Gathers small UI decisions and message calls that the screens share. Every method is static and
 * reads only its arguments, the app context or the build version.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.google.android.material.snackbar.Snackbar;

/**
 * Small UI decisions and messages shared by the screens.
 */
public class UiMessenger {

    /**
     * Screens at least this wide (tablets) may rotate; narrower ones stay in portrait.
     */
    private static final int MIN_ROTATABLE_WIDTH_DP = 600;

    public static boolean canRotate() {
        // smallestScreenWidthDp is the shorter side of the screen, so the answer is the same in
        // portrait and landscape. A tablet 600dp wide passes; a 411dp phone does not.
        return MyApp.getAppContext().getResources().getConfiguration().smallestScreenWidthDp >= MIN_ROTATABLE_WIDTH_DP;
    }

    /**
     * Shows the message in a short snackbar at the bottom of the activity's content.
     */
    public static void showMessage(Activity activity, String message) {
        Snackbar.make(activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, @Nullable String message, int duration) {
        // duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(context, message, duration).show();
    }

    /**
     * Background work is scheduled through JobScheduler where it exists (API 21 and up).
     */
    public static boolean shouldUseJobs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static String formatProgress(int progress) {
        // For example, 42 gives "42%". Values are not clamped, so 150 gives "150%".
        return progress + "%";
    }
}
