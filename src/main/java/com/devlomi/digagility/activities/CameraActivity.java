package com.devlomi.digagility.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Gets a picture for the caller. There is no camera to drive here, so the picture is picked from
 * the device's images. The result is RESULT_OK with the picked Uri as data and the caller's
 * "isStatus" flag; a cancelled pick cancels this screen too.
 */
public class CameraActivity extends AppCompatActivity {

    private static final int REQUEST_PICK_IMAGE = 7410;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a recreation the picker started earlier is still on its way back.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE) return;

        Uri uri = data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && uri != null) {
            Intent result = new Intent();
            result.setData(uri);
            result.putExtra("isStatus", getIntent().getBooleanExtra("isStatus", false));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
