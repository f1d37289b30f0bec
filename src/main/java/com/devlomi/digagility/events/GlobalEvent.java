/*
 * Carries no data; subscribers act on its type alone.
 */
package com.devlomi.digagility.events;

/**
 * Posted on the default EventBus once the update check finds no forced update.
 */
public class GlobalEvent {

    public GlobalEvent() {
    }
}
