/*
 * A checked exception, so every caller must catch or declare it.
 */
package com.devlomi.digagility.exceptions;

/**
 * The backup found belongs to another phone number than the signed-in one.
 */
public class BackupMismatchException extends Exception {

    public BackupMismatchException(String message) {
        super(message);
    }
}
