/*
 * Stores and reads a single boolean in the default shared preferences.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceManager;

/**
 * The language choice of the home screen: true is English, false is Tamil.
 */
public class PrefUtils {

    private static final String KEY_LANGUAGE_ENGLISH = "language_english";

    /**
     * Null when no language has been stored yet.
     */
    @Nullable
    public static Boolean getLanguage(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The contains check tells "not chosen yet" apart from a stored choice. Because of it, the
        // default of true below is never actually used.
        if (!preferences.contains(KEY_LANGUAGE_ENGLISH)) {
            return null;
        }
        return preferences.getBoolean(KEY_LANGUAGE_ENGLISH, true);
    }

    /**
     * putBoolean takes a primitive, so a null isEnglish throws NullPointerException when unboxed.
     * The choice cannot be cleared through this method.
     */
    public static void setLanguage(Context context, Boolean isEnglish) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_LANGUAGE_ENGLISH, isEnglish)
                .apply();
    }
}
