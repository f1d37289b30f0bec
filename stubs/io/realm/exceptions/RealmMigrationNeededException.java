// Stand-in for Realm: thrown when a stored schema no longer matches the models.
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {

    public RealmMigrationNeededException(String path, String message) {
        // The path is only appended to the message; Realm keeps it separately for getPath().
        super(message + " (" + path + ")");
    }
}
