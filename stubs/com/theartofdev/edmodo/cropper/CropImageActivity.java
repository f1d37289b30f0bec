// Stand-in for Android-Image-Cropper: picks an image, crops its centre square, writes it as a JPEG to the cache dir.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CropImageActivity extends Activity {

    private static final int PICK_IMAGE_REQUEST_CODE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
        } else {
            try {
                setResult(RESULT_OK, new Intent().setData(crop(data.getData())));
            } catch (IOException | RuntimeException e) {
                setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE,
                        new Intent().putExtra(CropImage.EXTRA_ERROR, e));
            }
        }
        finish();
    }

    private Uri crop(Uri source) throws IOException {
        Bitmap picked;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            picked = BitmapFactory.decodeStream(in);
        }
        if (picked == null) {
            throw new IOException("Not an image: " + source);
        }
        int side = Math.min(picked.getWidth(), picked.getHeight());
        // The crop is always the largest centred square, chosen with no user input; the library
        // opens a crop window that the user moves and resizes before the image is saved.
        Bitmap square = Bitmap.createBitmap(picked, (picked.getWidth() - side) / 2,
                (picked.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not write " + file);
            }
        }
        return Uri.fromFile(file);
    }
}
