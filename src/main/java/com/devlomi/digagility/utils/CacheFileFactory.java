/*
 * Builds unique names for JPEG files in the app's cache directory.
 */
package com.devlomi.digagility.utils;

import java.io.File;
import java.util.UUID;

/**
 * Names new image files in the app's cache directory.
 */
public class CacheFileFactory {

    /**
     * Returns a file with a name no other call returns; the file itself is not created.
     */
    public static File createImageFile() {
        // A random UUID makes each name practically unique, so repeated calls need no check for an
        // existing file.
        return new File(MyApp.getAppContext().getCacheDir(), "IMG_" + UUID.randomUUID() + ".jpg");
    }
}
