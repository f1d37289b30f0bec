/*
 * Hosts the settings screens in a navigation host. onCreate sets the layout, turns on the Up
 * arrow, loads the nav_settings graph and retitles the action bar with each destination's label.
 * The Up arrow acts as Back. The static Companion attaches the shared SummaryUpdater to a
 * preference and runs it once with the stored value, so the summary is filled in before any change
 * happens.
 */
package com.devlomi.digagility.activities.settings;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.preference.Preference;
import androidx.preference.PreferenceManager;

import com.devlomi.digagility.activities.BaseActivity;
import com.nammachat.digagility.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SettingsActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);
    private static final Preference.OnPreferenceChangeListener summaryListener =
            SummaryUpdater.INSTANCE;

    public static final class Companion {
        /**
         * Reads the stored value as a string with "" as the default. For a list preference that
         * has never been saved, "" matches no entry, so the summary becomes null.
         */
        public final void bindPreferenceSummary(Preference preference) {
            if (preference != null) {
                preference.setOnPreferenceChangeListener(SettingsActivity.getSummaryListener());
            }

            SettingsActivity.getSummaryListener().onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference != null ? preference.getContext() : null).getString(preference != null ? preference.getKey() : null, ""));
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Returns the single SummaryUpdater instance shared by every bound preference.
     */
    public static final Preference.OnPreferenceChangeListener getSummaryListener() {
        return summaryListener;
    }

    private final void setupActionBar() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean isHomeEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        this.setupActionBar();
        // The graph is set in code after the controller is found, and the listener added next is
        // also called for the current destination, so the first screen gets its title as well.
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        navController.setGraph(R.navigation.nav_settings);
        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener() {
            @Override
            public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
                ActionBar actionBar = SettingsActivity.this.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(destination.getLabel());
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up is treated as Back, which returns to the previous settings screen or closes the
            // activity.
            this.onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
