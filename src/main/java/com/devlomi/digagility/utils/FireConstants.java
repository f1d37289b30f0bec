/*
 * Builds the references to the top-level database nodes once, when the class is first used, so all
 * code shares the same paths.
 */
package com.devlomi.digagility.utils;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

/**
 * Root references of the database tree.
 */
public final class FireConstants {

    // users/<uid>: name, phone, photo, thumbImg, status, ver
    public static final DatabaseReference FirebaseDatabaseRef = FirebaseDatabase.getInstance().getReference("users");
    /**
     * A reference only names a path; nothing is read or written until a listener is attached or a
     * write is issued through it.
     */
    public static final DatabaseReference userMessages = FirebaseDatabase.getInstance().getReference("userMessages");
    public static final DatabaseReference deletedMessages = FirebaseDatabase.getInstance().getReference("deletedMessages");
    public static final DatabaseReference newGroups = FirebaseDatabase.getInstance().getReference("newGroups");
    public static final DatabaseReference hasDeletedMessages = FirebaseDatabase.getInstance().getReference("hasDeletedMessages");

    private FireConstants() {
    }
}
