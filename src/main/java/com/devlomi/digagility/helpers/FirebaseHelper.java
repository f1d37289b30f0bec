/*
 * Turns Firebase Task callbacks and single-value reads into RxJava Completable and Single sources,
 * so database work can be chained and disposed with other streams. read is the base of exists, and
 * toCompletable backs setValue.
 */
package com.devlomi.digagility.helpers;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * Rx wrappers over database and storage tasks.
 */
public final class FirebaseHelper {

    private FirebaseHelper() {
    }

    /**
     * Writes {@code value} (null removes the node); completes when the write succeeded.
     */
    public static Completable setValue(DatabaseReference reference, Object value) {
        // defer starts the write only on subscription, and again on each new one; without it, the
        // write would start as soon as this method is called.
        return Completable.defer(() -> toCompletable(reference.setValue(value)));
    }

    /**
     * Whether a value exists at {@code reference}.
     */
    public static Single<Boolean> exists(DatabaseReference reference) {
        return read(reference).map(DataSnapshot::exists);
    }

    /**
     * Reads the value at {@code reference} once.
     */
    public static Single<DataSnapshot> read(DatabaseReference reference) {
        // Each subscription registers its own one-time listener, so each subscriber triggers a
        // separate read.
        return Single.create(emitter -> reference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                emitter.onSuccess(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // tryOnError drops the error when the subscriber has already gone, instead of
                // sending it to the global Rx error handler.
                emitter.tryOnError(error.toException());
            }
        }));
    }

    /**
     * Completes when the task succeeds, fails with the task's exception otherwise.
     */
    public static Completable toCompletable(Task<?> task) {
        return Completable.create(emitter -> task
                .addOnSuccessListener(result -> emitter.onComplete())
                .addOnFailureListener(emitter::tryOnError));
    }

    /**
     * Emits the task's (non-null) result, or fails with the task's exception.
     */
    public static <T> Single<T> toSingle(Task<T> task) {
        // RxJava 2 refuses a null onSuccess value, so a task with a null result, such as a
        // Task<Void>, belongs in toCompletable.
        return Single.create(emitter -> task
                .addOnSuccessListener(emitter::onSuccess)
                .addOnFailureListener(emitter::tryOnError));
    }
}
