/*
 * Unchecked, so it can be thrown or passed on as a Throwable without being declared.
 */
package com.devlomi.digagility.exceptions;

/**
 * A request failed because the network or the server could not be reached.
 */
public class NetworkException extends RuntimeException {

    public NetworkException(String message) {
        super(message);
    }
}
