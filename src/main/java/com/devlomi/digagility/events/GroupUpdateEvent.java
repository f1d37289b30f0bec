/*
 * Carries only the id; the changed group data itself is not part of the event.
 */
package com.devlomi.digagility.events;

/**
 * Posted on the default EventBus when a group's data (e.g. its photo) changed.
 */
public class GroupUpdateEvent {

    private final String groupId;

    public GroupUpdateEvent(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }
}
