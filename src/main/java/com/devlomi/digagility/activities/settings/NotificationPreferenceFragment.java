/*
 * Inflates the notification preference screen from its XML resource and adds a summary binding to
 * the vibrate list only. Every other preference keeps what the XML gives it.
 */
package com.devlomi.digagility.activities.settings;

import android.os.Bundle;

import androidx.preference.PreferenceFragmentCompat;

import com.nammachat.digagility.R;

/**
 * Notification settings: notifications on or off, vibration and media auto-download. The vibration
 * list shows its chosen entry as summary; the auto-download preference builds its own.
 */
public class NotificationPreferenceFragment extends PreferenceFragmentCompat {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.notification_preferences, rootKey);
        SettingsActivity.Companion.bindPreferenceSummary(findPreference("vibrate"));
    }
}
