/*
 * Shared entry point for launching the third-party image picker and cropper, from either an
 * activity or a fragment.
 */
package com.devlomi.digagility.utils;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.theartofdev.edmodo.cropper.CropImage;

/**
 * Opens the image picker-and-cropper. Its result comes back to the caller's onActivityResult
 * with request code CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE (203).
 */
public class ActivityHelper {

    /**
     * A stateless singleton; every picker launch builds a fresh request.
     */
    private static final ActivityHelper INSTANCE = new ActivityHelper();

    private ActivityHelper() {
    }

    public static ActivityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * A cropper request the caller starts itself.
     */
    public static CropImage.ActivityBuilder create() {
        // Each call returns a new builder, so options set on one request do not leak into the
        // next.
        return CropImage.activity();
    }

    public void pickImage(Activity activity) {
        create().start(activity);
    }

    /**
     * The result goes to the fragment's onActivityResult.
     */
    public void pickImage(Context context, Fragment fragment) {
        // Both arguments are needed: the context to build the intent, and the fragment whose
        // onActivityResult receives the result.
        create().start(context, fragment);
    }
}
