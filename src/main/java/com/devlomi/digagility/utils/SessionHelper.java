/*
 * Persists the signed-in user's identity values and a set of boolean flags in a private
 * preferences file. Every accessor opens that file through the application context, so none may be
 * called before MyApp.onCreate has stored it. Writes use apply, which updates the in-memory values
 * at once and saves to disk in the background. refresh copies the uid and phone number from
 * Firebase Auth right away, and fills in the user name later from the database. The uid and phone
 * getters fall back to Firebase Auth when nothing is stored.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * The signed-in user's session values and one-time flags, kept in the "session" preferences.
 */
public final class SessionHelper {

    /**
     * Renaming this file or any key below makes existing installs read the defaults instead of
     * their saved values.
     */
    private static final String PREFS_NAME = "session";

    private static final String KEY_UID = "uid";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PHONE = "phone_number";
    private static final String KEY_PROFILE_IMAGE_PATH = "profile_image_path";
    private static final String KEY_LICENSE_ACCEPTED = "license_agreement_accepted";
    private static final String KEY_VERSION_UPDATED = "version_updated";
    private static final String KEY_CALL_SERVICED = "call_serviced";
    private static final String KEY_SHOW_RESTRICT_SNACKBAR = "show_restrict_snackbar";
    private static final String KEY_TOKEN_SCHEDULED = "token_scheduled";
    private static final String KEY_CONTACT_SYNCED = "contact_synced";
    private static final String KEY_MUST_SYNC_CONTACT = "must_sync_contact";
    private static final String KEY_DELETION_SYNCED = "deletion_synced";
    private static final String KEY_SETUP_COMPLETED = "setup_completed";

    private SessionHelper() {
    }

    /**
     * Looked up on every call. The framework keeps one instance per file name, so there is no
     * cached field to keep in step.
     */
    private static SharedPreferences prefs() {
        return MyApp.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The defaults differ per flag: false for every flag except the restrict-snackbar flag, which
     * defaults to true.
     */
    private static boolean getFlag(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    private static void setFlag(String key, boolean value) {
        // apply returns before the disk write; readers in the same process see the new value
        // immediately.
        prefs().edit().putBoolean(key, value).apply();
    }

    /**
     * The stored uid, or the signed-in Firebase user's uid when none was stored.
     */
    public static String getCurrentUserId() {
        // The stored uid takes priority. Firebase Auth is asked only when the key is absent, and
        // the result is null when neither has a uid. CurrentSession.getCurrentUid checks the two
        // sources in the opposite order.
        String uid = prefs().getString(KEY_UID, null);
        if (uid == null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                uid = user.getUid();
            }
        }
        return uid;
    }

    public static void setCurrentUserId(String uid) {
        // A null uid removes the key, so getCurrentUserId falls back to Firebase Auth again.
        prefs().edit().putString(KEY_UID, uid).apply();
    }

    public static String getUsername() {
        return prefs().getString(KEY_USERNAME, null);
    }

    public static void setUsername(String username) {
        prefs().edit().putString(KEY_USERNAME, username).apply();
    }

    /**
     * The stored phone number, or the signed-in Firebase user's number when none was stored.
     */
    public static String getPhoneNumber() {
        String phoneNumber = prefs().getString(KEY_PHONE, null);
        if (phoneNumber == null) {
            FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            if (user != null) {
                phoneNumber = user.getPhoneNumber();
            }
        }
        // The result may be null, which ContactSyncer takes as an unknown home region.
        return phoneNumber;
    }

    public static void setPhoneNumber(String phoneNumber) {
        prefs().edit().putString(KEY_PHONE, phoneNumber).apply();
    }

    /**
     * Path of the own profile image file; empty when none was set.
     */
    public static String getProfileImagePath() {
        // The default is an empty string, not null, so callers test for emptiness.
        return prefs().getString(KEY_PROFILE_IMAGE_PATH, "");
    }

    public static void setProfileImagePath(String path) {
        prefs().edit().putString(KEY_PROFILE_IMAGE_PATH, path).apply();
    }

    /**
     * Takes uid and phone number from the signed-in Firebase user, then the user name stored under
     * users/&lt;uid&gt;/name (that one arrives later, when the database answers).
     */
    public static void refresh() {
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // With no signed-in user nothing is written, and the values already stored stay as they
        // were.
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString(KEY_UID, user.getUid());
        // A missing phone number leaves any stored number in place instead of clearing it.
        if (user.getPhoneNumber() != null) {
            editor.putString(KEY_PHONE, user.getPhoneNumber());
        }
        // The uid and phone are saved before the listener is attached, so they are in place even
        // if the name read never answers.
        editor.apply();

        // A single-value read fetches the name once; later changes to users/<uid>/name are not
        // followed.
        FireConstants.FirebaseDatabaseRef.child(user.getUid()).child("name")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        String name = snapshot.getValue(String.class);
                        // A missing name leaves the stored user name untouched.
                        if (name != null) {
                            setUsername(name);
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
    }

    public static boolean isLicenseAgreementAccepted() {
        return getFlag(KEY_LICENSE_ACCEPTED, false);
    }

    public static void setLicenseAgreementAccepted(boolean accepted) {
        setFlag(KEY_LICENSE_ACCEPTED, accepted);
    }

    public static boolean isVersionUpdated() {
        return getFlag(KEY_VERSION_UPDATED, false);
    }

    public static void setIsVersionUpdated(boolean updated) {
        setFlag(KEY_VERSION_UPDATED, updated);
    }

    public static boolean isCallServiced() {
        return getFlag(KEY_CALL_SERVICED, false);
    }

    public static void setCallServiced(boolean serviced) {
        setFlag(KEY_CALL_SERVICED, serviced);
    }

    /**
     * Whether the snackbar about battery restrictions is still to be shown (until dismissed).
     */
    public static boolean shouldShowRestrictSnackbar() {
        return getFlag(KEY_SHOW_RESTRICT_SNACKBAR, true);
    }

    public static void setShouldShowRestrictSnackbar(boolean show) {
        setFlag(KEY_SHOW_RESTRICT_SNACKBAR, show);
    }

    public static boolean isTokenScheduled() {
        return getFlag(KEY_TOKEN_SCHEDULED, false);
    }

    public static void setTokenScheduled(boolean scheduled) {
        setFlag(KEY_TOKEN_SCHEDULED, scheduled);
    }

    /**
     * Set to true by ContactSyncer.sync only after a complete successful run.
     */
    public static boolean isContactSynced() {
        return getFlag(KEY_CONTACT_SYNCED, false);
    }

    public static void setContactSynced(boolean synced) {
        setFlag(KEY_CONTACT_SYNCED, synced);
    }

    public static boolean mustSyncContact() {
        return getFlag(KEY_MUST_SYNC_CONTACT, false);
    }

    /**
     * Cleared by ContactSyncer.sync together with the contact-synced flag, after a successful run.
     */
    public static void setMustSyncContact(boolean mustSync) {
        setFlag(KEY_MUST_SYNC_CONTACT, mustSync);
    }

    public static boolean isDeletionSynced() {
        return getFlag(KEY_DELETION_SYNCED, false);
    }

    public static void setDeletionSynced(boolean synced) {
        setFlag(KEY_DELETION_SYNCED, synced);
    }

    public static boolean isSetupCompleted() {
        return getFlag(KEY_SETUP_COMPLETED, false);
    }

    public static void setSetupCompleted(boolean completed) {
        setFlag(KEY_SETUP_COMPLETED, completed);
    }
}
