/*
 * Decodes a source image fully into memory as a bitmap and writes it out again as a JPEG.
 */
package com.devlomi.digagility.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * Re-encodes an image file as a JPEG of the given quality (0-100) into another file.
 * compressImage is the same operation under the name some callers use.
 */
public class ImageCompressor {

    public static void compress(String srcPath, File dest, int quality) {
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
        try (FileOutputStream out = new FileOutputStream(dest)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            // The IOException is wrapped so the method needs no throws clause; callers get an
            // unchecked exception instead.
            throw new UncheckedIOException(e);
        }
        // The bitmap is released only after the output stream has closed. If writing throws,
        // control leaves before this line is reached.
        bitmap.recycle();
    }

    public static void compressImage(String srcPath, File dest, int quality) {
        compress(srcPath, dest, quality);
    }
}
