package com.devlomi.digagility.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.devlomi.digagility.activities.main.StartActivity;
import com.devlomi.digagility.activities.setup.SetupUserActivity;
import com.devlomi.digagility.utils.SessionHelper;

/**
 * Entry after sign-in: profile setup until it has been completed once, the home screen after that.
 */
public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Class<?> next = SessionHelper.isSetupCompleted() ? StartActivity.class : SetupUserActivity.class;
        startActivity(new Intent(this, next));
        finish();
    }
}
