/*
 * Realm record of one call, keyed by callId. Equality and hashing use that id alone, so two
 * objects for the same call are equal whatever their other fields hold.
 */
package com.devlomi.digagility.model.realms;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One entry of the call log. type: 1 outgoing, 2 incoming, 3 missed.
 */
public class CallLog extends RealmObject {

    @PrimaryKey
    private String callId;
    // null when the number belongs to no stored user
    private User user;
    /**
     * Kept separately so an entry still has its number when user is null.
     */
    private String phoneNumber;
    private int type;
    private boolean video;
    private long timestamp;

    public CallLog() {
    }

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isVideo() {
        return video;
    }

    public void setVideo(boolean video) {
        this.video = video;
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
        if (!(o instanceof CallLog)) return false;
        // Two logs whose callId are both null also count as equal, since Objects.equals treats two
        // nulls as equal.
        return Objects.equals(callId, ((CallLog) o).callId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals; a null id hashes to 0.
        return Objects.hashCode(callId);
    }
}
