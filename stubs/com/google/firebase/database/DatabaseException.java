// Stand-in for Firebase Database: unchecked error (unsupported value, or a DatabaseError as exception).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    DatabaseException(String message) {
        super(message);
    }
}
