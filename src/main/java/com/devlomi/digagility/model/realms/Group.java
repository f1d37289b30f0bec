/*
 * Realm record of one group's membership and state, keyed by groupId. Equality and hashing use
 * groupId alone, so two objects for the same group are equal even when their members or flags
 * differ.
 */
package com.devlomi.digagility.model.realms;

import java.util.Objects;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * Group metadata attached to a group {@link User}.
 */
public class Group extends RealmObject {

    @PrimaryKey
    private String groupId;
    /**
     * Starts as an empty list, so an unmanaged Group can be added to without a null check.
     */
    private RealmList<String> adminsUids = new RealmList<>();
    /**
     * Members are held as User records, not as uids.
     */
    private RealmList<User> users = new RealmList<>();
    private boolean active;
    private String createdByNumber;
    private long timestamp;

    public Group() {
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public RealmList<String> getAdminsUids() {
        return adminsUids;
    }

    public void setAdminsUids(RealmList<String> adminsUids) {
        // Replaces the whole list; nothing is merged into the current one.
        this.adminsUids = adminsUids;
    }

    public RealmList<User> getUsers() {
        return users;
    }

    public void setUsers(RealmList<User> users) {
        this.users = users;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public String getCreatedByNumber() {
        return createdByNumber;
    }

    public void setCreatedByNumber(String createdByNumber) {
        this.createdByNumber = createdByNumber;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Group)) return false;
        // Two groups whose ids are both null also compare equal.
        return Objects.equals(groupId, ((Group) o).groupId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(groupId);
    }
}
