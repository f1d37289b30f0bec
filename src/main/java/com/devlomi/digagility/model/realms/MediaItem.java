/*
 * Declares the Realm record for one chat message, keyed by messageId, with its chat, sender,
 * recipient, kind, body, time and media details. The kind is the type field: the two helper checks
 * compare it against the MessageFormatter constants, and the queries elsewhere filter and sort on
 * these same fields by name.
 */
package com.devlomi.digagility.model.realms;

import com.devlomi.digagility.utils.MessageFormatter;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One message of a chat: text, media, a group event (type 9999) or a deleted message.
 */
public class MediaItem extends RealmObject {

    /**
     * Realm's update-by-key writes replace the stored row that has this id, so a message saved
     * twice stays one row.
     */
    @PrimaryKey
    private String messageId;
    private String chatId;
    private String fromId;
    private String toId;
    /**
     * One of the MessageFormatter TYPE_ constants; getMediaInChat and deleteMessage filter and
     * rewrite messages through this field.
     */
    private int type;
    private String content;
    /**
     * Sort key for a chat's messages and the value compared when choosing a chat's latest message.
     */
    private long timestamp;
    private String localPath;
    private String videoThumb;
    private String videoLength;
    private int status;
    private boolean colored;
    private boolean active;

    public MediaItem() {
    }

    public boolean isTextMessage() {
        return type == MessageFormatter.TYPE_TEXT;
    }

    public boolean isVideo() {
        return type == MessageFormatter.TYPE_VIDEO;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }

    public String getToId() {
        return toId;
    }

    public void setToId(String toId) {
        this.toId = toId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public void setVideoThumb(String videoThumb) {
        this.videoThumb = videoThumb;
    }

    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isColored() {
        return colored;
    }

    public void setColored(boolean colored) {
        this.colored = colored;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Equality follows the primary key only, so a managed row and a detached copy of the same
     * message are equal. Two items that both have no messageId also compare equal, because
     * Objects.equals(null, null) is true.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        return Objects.equals(messageId, ((MediaItem) o).messageId);
    }

    /**
     * Hashes the same single field equals uses, so equal items always share a hash code.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(messageId);
    }
}
