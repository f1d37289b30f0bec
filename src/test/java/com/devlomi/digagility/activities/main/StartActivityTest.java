/*
 * Robolectric tests for StartActivity, the home screen of tiles. One test follows the launcher
 * intent through authentication and splash to this screen and checks that each tile starts its own
 * activity. The other test flips the language switch and checks that the labels change and that
 * the choice carries over to a new instance. assertLabels is shared by both and compares every
 * label with an expected list in the order given by LABELS.
 */
package com.devlomi.digagility.activities.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Switch;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.devlomi.digagility.TestSession;
import com.devlomi.digagility.activities.NewCallActivity;
import com.devlomi.digagility.activities.NewChatActivity;
import com.devlomi.digagility.activities.NewGroupActivity;
import com.devlomi.digagility.activities.SplashActivity;
import com.devlomi.digagility.activities.authentication.AuthenticationActivity;
import com.devlomi.digagility.activities.settings.SettingsActivity;
import com.devlomi.digagility.utils.SessionHelper;
import com.nammachat.digagility.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    /**
     * Same order as ENGLISH and TAMIL, so one index pairs each label view with its expected text.
     */
    private static final int[] LABELS = {R.id.txt_chat, R.id.txt_group, R.id.txt_newChat, R.id.txt_contact,
            R.id.txt_call, R.id.txt_setting, R.id.txt_lang};
    private static final String[] ENGLISH = {"Chat", "Group chat", "New chat", "Contact", "Calls", "Settings", "Language"};
    private static final String[] TAMIL = {"அரட்டை", "குழு அரட்டை", "புதிய அரட்டை", "தொடர்பு", "அழைப்புகள்",
            "அமைப்புகள்", "மொழி"};

    @Before
    public void setUp() {
        TestSession.reset();
    }

    @Test
    public void signedInUserOpensHomeAndEachTileOpensItsScreen() {
        // Signed in with setup marked complete, the launcher path is expected to go from
        // authentication to splash and then to StartActivity.
        TestSession.signIn("+919876543210");
        SessionHelper.setSetupCompleted(true);
        Context app = ApplicationProvider.getApplicationContext();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity auth = Robolectric.buildActivity(AuthenticationActivity.class, launch).setup().get();
        Activity splash = Robolectric.buildActivity(SplashActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
        Intent homeIntent = shadowOf(splash).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), homeIntent.getComponent().getClassName());
        StartActivity home = Robolectric.buildActivity(StartActivity.class, homeIntent).setup().get();
        TestSession.idle();
        assertLabels(home, ENGLISH, true);

        // Each tile is paired by index with the activity it should start. The contact tile is also
        // expected to open NewChatActivity.
        int[] tiles = {R.id.ll_chat, R.id.ll_group_chat, R.id.ll_new_chat, R.id.ll_contact, R.id.ll_video_call, R.id.ll_settings};
        Class<?>[] targets = {MainActivity.class, NewGroupActivity.class, NewChatActivity.class, NewChatActivity.class,
                NewCallActivity.class, SettingsActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(targets[i].getName(), started.getComponent().getClassName());
            // Only the chat tile is checked for a flag extra of 1.
            if (i == 0) {
                assertEquals(1, started.getIntExtra("flag", 0));
            }
        }
    }

    @Test
    public void languageSwitchRelabelsAndIsKeptForTheNextStart() {
        // No sign-in is needed. A fresh start shows English with the switch checked.
        StartActivity first = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertLabels(first, ENGLISH, true);

        ((Switch) first.findViewById(R.id.switch_lang)).performClick();
        assertLabels(first, TAMIL, false);
        // A new instance built after the flip also shows Tamil, so the choice outlives the
        // activity that made it.
        assertLabels(Robolectric.buildActivity(StartActivity.class).setup().get(), TAMIL, false);

        ((Switch) first.findViewById(R.id.switch_lang)).performClick();
        assertLabels(first, ENGLISH, true);
        assertLabels(Robolectric.buildActivity(StartActivity.class).setup().get(), ENGLISH, true);
    }

    /**
     * Fails if any label is hidden, differs from the expected text, or if the switch state does
     * not match.
     */
    private static void assertLabels(Activity activity, String[] labels, boolean checked) {
        for (int i = 0; i < LABELS.length; i++) {
            TextView label = activity.findViewById(LABELS[i]);
            assertTrue(label.isShown());
            assertEquals(labels[i], label.getText().toString());
        }
        assertEquals(checked, ((Switch) activity.findViewById(R.id.switch_lang)).isChecked());
    }
}
