/*
 * Hides the on-screen keyboard through the input method service.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers.
 */
public class KeyboardUtils {

    /**
     * Hides the soft keyboard that the given view's window shows.
     */
    public static void closeKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags of 0 hide the keyboard even if it was opened explicitly. A view with no window
        // token hides nothing.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
