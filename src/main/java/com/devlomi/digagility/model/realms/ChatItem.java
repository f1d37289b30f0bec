/*
 * Realm record for one chat-list row, keyed by chatId. It links the partner or group user and the
 * latest message, and keeps the unread count and the latest message's timestamp as separate fields
 * that callers must update together with it.
 */
package com.devlomi.digagility.model.realms;

import com.devlomi.digagility.utils.TimeFormatter;

import java.util.Objects;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One row of the chat list: the chat partner (or group) and the latest message.
 */
public class ChatItem extends RealmObject {

    @PrimaryKey
    private String chatId;
    private User user;
    private MediaItem latestMessage;
    private int unreadCount;
    /**
     * Stored apart from latestMessage; getLastMessageTime formats it only while latestMessage is
     * set.
     */
    private long lastMessageTimestamp;

    public ChatItem() {
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public MediaItem getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MediaItem latestMessage) {
        this.latestMessage = latestMessage;
    }

    /**
     * The latest message's time as the chat list shows it, formatted when read so that it follows
     * the day; empty for a chat without messages.
     */
    public String getLastMessageTime() {
        // For example, a null latestMessage with lastMessageTimestamp 5000 gives "", and the
        // timestamp is never looked at.
        return latestMessage == null ? "" : TimeFormatter.formatTime(lastMessageTimestamp);
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastMessageTimestamp() {
        return lastMessageTimestamp;
    }

    public void setLastMessageTimestamp(long lastMessageTimestamp) {
        this.lastMessageTimestamp = lastMessageTimestamp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatItem)) return false;
        // Only chatId counts, so rows that differ in unread count or latest message are still
        // equal.
        return Objects.equals(chatId, ((ChatItem) o).chatId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(chatId);
    }
}
