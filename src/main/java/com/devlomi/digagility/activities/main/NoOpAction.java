/*
 * Stateless completion callback that does nothing; it is the success handler for the deletion
 * sync.
 */
package com.devlomi.digagility.activities.main;

final class NoOpAction implements io.reactivex.functions.Action {

    public static final NoOpAction INSTANCE = new NoOpAction();

    NoOpAction() {
    }

    @Override
    public final void run() {
    }
}
