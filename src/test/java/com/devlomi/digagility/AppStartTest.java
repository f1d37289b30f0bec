/*
 * Checks that the manifest's launcher entry is the authentication activity. It then checks that,
 * once started, the activity shows the country picker, the number field and the next button.
 */
package com.devlomi.digagility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.activities.authentication.AuthenticationActivity;
import com.nammachat.digagility.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void launcherShowsThePhoneNumberScreen() {
        Context context = ApplicationProvider.getApplicationContext();
        // If there were no launcher entry, the intent would be null and the next line would fail
        // with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(AuthenticationActivity.class.getName(), launch.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(AuthenticationActivity.class, launch).setup().get();
        // Runs whatever the activity posted to the main looper while starting, so that work has
        // finished before the views are looked up.
        shadowOf(Looper.getMainLooper()).idle();

        // isShown is true only when the view and all its ancestors are visible and attached to a
        // window.
        assertTrue(activity.findViewById(R.id.cp).isShown());
        assertTrue(activity.findViewById(R.id.et_number).isShown());
        assertTrue(activity.findViewById(R.id.btn_next).isShown());
    }
}
