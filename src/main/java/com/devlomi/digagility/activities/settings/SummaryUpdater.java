/*
 * Shared change listener that replaces a preference's summary with its new value. A list
 * preference shows the entry label that matches the value, and any other preference shows the
 * value's string. It always returns true, so every change is accepted and stored.
 */
package com.devlomi.digagility.activities.settings;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

final class SummaryUpdater implements Preference.OnPreferenceChangeListener {
    public static final SummaryUpdater INSTANCE = new SummaryUpdater();

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        String stringValue = newValue.toString();
        CharSequence summary;
        if (preference instanceof ListPreference) {
            // list preferences show the selected entry instead of the raw value
            ListPreference listPreference = (ListPreference) preference;
            // findIndexOfValue returns -1 when the value matches no entry value; for example, ""
            // gives a null summary, which clears the text.
            int index = listPreference.findIndexOfValue(stringValue);
            summary = index >= 0 ? listPreference.getEntries()[index] : null;
        } else {
            summary = stringValue;
        }

        preference.setSummary(
                summary);
        return true;
    }
}
