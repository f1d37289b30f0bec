/*
 * Declares the Realm record of one posted status, keyed by statusId and linked to its poster by
 * userId. A text status keeps its words and colour in a linked TextStatus object. The other kinds
 * leave that link empty and use the thumbnail instead.
 */
package com.devlomi.digagility.model.realms;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A status posted by a user. type 3 is a text status (see {@link TextStatus}).
 */
public class Status extends RealmObject {

    /**
     * Update-by-key writes with the same statusId overwrite one row rather than adding another.
     */
    @PrimaryKey
    private String statusId;
    private String userId;
    private int type;
    /**
     * A linked Realm object, which Realm stores with the status when it is saved.
     */
    private TextStatus textStatus;
    private String thumbImg;
    private long timestamp;
    /**
     * Held as a plain count; no code here changes it on its own.
     */
    private int seenCount;

    public Status() {
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TextStatus getTextStatus() {
        return textStatus;
    }

    public void setTextStatus(TextStatus textStatus) {
        this.textStatus = textStatus;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getSeenCount() {
        return seenCount;
    }

    public void setSeenCount(int seenCount) {
        this.seenCount = seenCount;
    }

    /**
     * Identity is the primary key alone, so copies of one status compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Status)) return false;
        return Objects.equals(statusId, ((Status) o).statusId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(statusId);
    }
}
