/*
 * Matches the numbers in the device's address book against the phone numbers of registered users
 * in the database, and saves each match as a local user marked as stored in contacts. sync builds
 * the work lazily. First it reads the contacts and normalizes each number to E.164 in the user's
 * own region. It then reads the users tree once, and storeMatches walks it, writing one Realm
 * transaction per match. The two session flags are set only when the whole chain completes, so a
 * failed run leaves them as they were.
 */
package com.devlomi.digagility.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.devlomi.digagility.helpers.FirebaseHelper;
import com.devlomi.digagility.model.realms.User;
import com.google.firebase.database.DataSnapshot;

import java.util.HashMap;
import java.util.Map;

import io.michaelrocks.libphonenumber.android.NumberParseException;
import io.michaelrocks.libphonenumber.android.PhoneNumberUtil;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

/**
 * Finds the registered users (users/&lt;uid&gt;/phone) among the phone's contacts and stores them
 * as contacts, named as in the address book.
 */
public final class ContactSyncer {

    private ContactSyncer() {
    }

    public static Completable sync() {
        // defer delays reading the contacts until subscription, so the cursor query runs on the io
        // scheduler set below and not on the caller's thread.
        return Completable.defer(() -> {
            Map<String, String> contacts = readContacts();
            return FirebaseHelper.read(FireConstants.FirebaseDatabaseRef)
                    .flatMapCompletable(users -> Completable.fromAction(() -> storeMatches(users, contacts)));
        }).subscribeOn(Schedulers.io())
                .doOnComplete(() -> {
                    // Runs only after every match has been written; an error at any step skips
                    // both flag writes.
                    SessionHelper.setContactSynced(true);
                    SessionHelper.setMustSyncContact(false);
                });
    }

    public static Completable syncContacts() {
        return sync();
    }

    /**
     * Address-book numbers in E.164 form, each with its contact's name.
     */
    private static Map<String, String> readContacts() {
        Context context = MyApp.getAppContext();
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.createInstance(context);
        // This is null when the own number is unknown or cannot be parsed. In that case only
        // numbers written with a leading '+' can reach E.164 in normalize.
        String region = ownRegion(phoneUtil);

        Map<String, String> contacts = new HashMap<>();
        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        // A null cursor gives an empty map, so nothing matches and sync still completes and sets
        // its flags.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number != null) {
                    // Keys are normalized numbers, so two entries for the same number keep only
                    // the last name read. A null display name is stored as null, and storeMatches
                    // then falls back to the database name.
                    contacts.put(normalize(phoneUtil, number, region), name);
                }
            }
        } finally {
            cursor.close();
        }
        return contacts;
    }

    // Region of the signed-in user's number; numbers without a country code are read in it.
    private static String ownRegion(PhoneNumberUtil phoneUtil) {
        String ownNumber = SessionHelper.getPhoneNumber();
        if (ownNumber == null) {
            return null;
        }
        try {
            // Parsing with a null region succeeds only for numbers in international form with a
            // leading '+'; any other number ends in the catch and gives null.
            return phoneUtil.getRegionCodeForNumber(phoneUtil.parse(ownNumber, null));
        } catch (NumberParseException e) {
            return null;
        }
    }

    // E.164 when the number can be parsed, else its digits (with a leading '+' kept).
    private static String normalize(PhoneNumberUtil phoneUtil, String number, String region) {
        try {
            Phonenumber.PhoneNumber parsed = phoneUtil.parse(number, region);
            return phoneUtil.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
        } catch (NumberParseException e) {
            // For an input such as " +12-34 " that fails to parse, the result is "+1234"; without
            // the leading '+' it would be "1234".
            String digits = number.replaceAll("[^0-9]", "");
            return number.trim().startsWith("+") ? "+" + digits : digits;
        }
    }

    private static void storeMatches(DataSnapshot users, Map<String, String> contacts) {
        AppInitializer appInitializer = AppInitializer.getInstance();
        String ownUid = SessionUtils.CurrentSession.getCurrentUid();
        // Every registered user is visited, so the cost grows with the whole users tree rather
        // than with the number of contacts.
        for (DataSnapshot registered : users.getChildren()) {
            String uid = registered.getKey();
            String phone = registered.child("phone").getValue(String.class);
            // Skipping the signed-in user's own entry keeps the user from appearing as their own
            // contact.
            if (phone == null || uid.equals(ownUid)) {
                continue;
            }
            // Matching is an exact string comparison, so it works only when users/<uid>/phone is
            // stored in the same form that normalize produces.
            if (!contacts.containsKey(phone)) {
                continue;
            }
            String contactName = contacts.get(phone);
            // The address-book name takes priority; the registered name is used only when the
            // contact row had no display name.
            String name = contactName != null ? contactName : registered.child("name").getValue(String.class);
            // Starting from the stored user keeps any fields this method does not set.
            User stored = appInitializer.getUser(uid);
            User user = stored != null ? stored : new User();
            Integer version = registered.child("ver").getValue(Integer.class);
            // Each match gets its own transaction, so a failure partway leaves the earlier matches
            // written. The setters sit inside the transaction because a Realm-managed object may
            // only be changed within one.
            Realm.getDefaultInstance().executeTransaction(realm -> {
                user.setUid(uid);
                user.setUserName(name);
                user.setPhone(phone);
                user.setStatus(registered.child("status").getValue(String.class));
                user.setPhoto(registered.child("photo").getValue(String.class));
                user.setThumbImg(registered.child("thumbImg").getValue(String.class));
                // When ver is missing, appVer keeps whatever value the user object already had.
                if (version != null) {
                    user.setAppVer(version);
                }
                user.setStoredInContacts(true);
                realm.copyToRealmOrUpdate(user);
            });
        }
    }
}
