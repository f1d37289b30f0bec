/*
 * Checks whether a path exists, and copies a file byte for byte through a fixed-size buffer.
 */
package com.devlomi.digagility.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Plain file helpers.
 */
public class FileCopyUtils {

    /**
     * The number of bytes moved per read. The last read may fill less, which is why write is given
     * the count actually read.
     */
    private static final int BUFFER_SIZE = 8192;

    public static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public static void copyFile(String srcPath, File dest) throws IOException {
        // Both streams close even when a read or write throws. An existing dest is overwritten,
        // and the IOException reaches the caller.
        try (InputStream in = new FileInputStream(srcPath);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
