/*
 * Holds one Realm setup guard and every local query and write the app uses. Each accessor goes
 * through getInstance, which makes sure Realm was initialised for the current application context.
 * Reads return Realm results or a filtered list, and writes run as Realm transactions. The writes
 * keep each chat row's latest message and its timestamp in step with the messages stored.
 */
package com.devlomi.digagility.utils;

import android.content.Context;

import com.devlomi.digagility.model.realms.CallLog;
import com.devlomi.digagility.model.realms.ChatItem;
import com.devlomi.digagility.model.realms.MediaItem;
import com.devlomi.digagility.model.realms.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * The app's Realm facade: sets Realm up and holds every local query and write.
 */
public final class AppInitializer {

    private static final AppInitializer INSTANCE = new AppInitializer();

    // every message type but images and videos (the ones the media gallery shows)
    private static final int[] NON_MEDIA_TYPES = {
            MessageFormatter.TYPE_TEXT, MessageFormatter.TYPE_VOICE, MessageFormatter.TYPE_AUDIO,
            MessageFormatter.TYPE_FILE, MessageFormatter.TYPE_CONTACT, MessageFormatter.TYPE_LOCATION,
            MessageFormatter.TYPE_GROUP_EVENT, MessageFormatter.TYPE_YOU_DELETED, MessageFormatter.TYPE_DELETED};

    // Realm.init empties the store, so it runs once per application context.
    private static Context initializedContext;

    private AppInitializer() {
    }

    /**
     * Synchronized so two threads cannot both see a new context and initialise twice. Contexts are
     * compared by identity, so only a different application context instance triggers init again.
     */
    public static synchronized void initialize() {
        Context context = MyApp.getAppContext();
        if (initializedContext != context) {
            Realm.init(context);
            initializedContext = context;
        }
    }

    public static AppInitializer getInstance() {
        // Runs the init guard on every call, so callers never need to initialise Realm first.
        initialize();
        return INSTANCE;
    }

    private Realm realm() {
        // Opens a default instance on the calling thread for each query or write; results stay
        // bound to that thread.
        return Realm.getDefaultInstance();
    }

    /**
     * The user's contacts (registered users found in the address book), by name.
     */
    public RealmResults<User> getAllUsers() {
        return realm().where(User.class)
                .equalTo("storedInContacts", true)
                .sort("userName")
                .findAll();
    }

    /**
     * Users whose name contains {@code query} (any case): contacts only, or every stored user
     * (groups and broadcast lists too) when {@code includeAll}.
     */
    public RealmResults<User> searchUsers(String query, boolean includeAll) {
        RealmQuery<User> search = realm().where(User.class)
                .contains("userName", query, Case.INSENSITIVE);
        if (!includeAll) {
            // Without this filter the query also returns non-contact users, groups and broadcast
            // lists, as long as their names match.
            search.equalTo("storedInContacts", true);
        }
        return search.sort("userName").findAll();
    }

    /**
     * Chats whose user (or group) name contains {@code query}, newest first.
     */
    public List<ChatItem> searchChats(String query) {
        // A link query through the chat's user, so a chat with no linked user never matches.
        return realm().where(ChatItem.class)
                .contains("user.userName", query, Case.INSENSITIVE)
                .sort("lastMessageTimestamp", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Calls whose user name or phone number contains {@code query} (any case), newest first.
     */
    public List<CallLog> searchCalls(String query) {
        // The filtering runs in memory instead of through Realm, because the name can come from
        // the phone fallback of getProperUserName. Both sides are lower-cased with Locale.ROOT, so
        // "ANN" matches "Joanna". An empty query matches every call that has a name or a number.
        String needle = query.toLowerCase(Locale.ROOT);
        List<CallLog> found = new ArrayList<>();
        for (CallLog callLog : getCallLogs()) {
            User user = callLog.getUser();
            String name = user != null ? user.getProperUserName() : null;
            String number = callLog.getPhoneNumber();
            if ((name != null && name.toLowerCase(Locale.ROOT).contains(needle))
                    || (number != null && number.toLowerCase(Locale.ROOT).contains(needle))) {
                found.add(callLog);
            }
        }
        return found;
    }

    public User getUser(String uid) {
        return realm().where(User.class).equalTo("uid", uid).findFirst();
    }

    public void saveUser(User user) {
        // Insert or replace by uid; an existing row is overwritten with every field of the
        // argument, nulls included.
        realm().executeTransaction(r -> r.copyToRealmOrUpdate(user));
    }

    /**
     * Sets the photo of a stored user (or group); a null argument leaves that field as it is.
     */
    public void updateUserPhoto(String uid, String photo, String thumbImg, String localPath) {
        // getUser returns a managed object, so the setters below must run inside the transaction.
        User user = getUser(uid);
        if (user == null) {
            return;
        }
        realm().executeTransaction(r -> {
            if (photo != null) {
                user.setPhoto(photo);
            }
            if (thumbImg != null) {
                user.setThumbImg(thumbImg);
            }
            if (localPath != null) {
                user.setUserLocalPhoto(localPath);
            }
            r.copyToRealmOrUpdate(user);
        });
    }

    /**
     * Records that the thumbnail of a stored user was fetched now, and sets it when not null.
     */
    public void updateUserThumb(String uid, String thumbImg) {
        User user = getUser(uid);
        if (user == null) {
            return;
        }
        realm().executeTransaction(r -> {
            if (thumbImg != null) {
                user.setThumbImg(thumbImg);
            }
            // Stamped even when thumbImg is null, so a fetch that found no thumbnail still counts
            // as a fetch.
            user.setLastTimeFetchedImage(System.currentTimeMillis());
            r.copyToRealmOrUpdate(user);
        });
    }

    /**
     * Messages of a chat, oldest first.
     */
    public RealmResults<MediaItem> getMessages(String chatId) {
        return realm().where(MediaItem.class)
                .equalTo("chatId", chatId)
                .sort("timestamp")
                .findAll();
    }

    /**
     * Stores a message and makes it the chat's latest message when it is the newest one; creates
     * the chat row when the chat has none yet.
     */
    public void saveMessage(MediaItem message) {
        realm().executeTransaction(r -> {
            // The message row is written before the chat lookup, in the same transaction, so the
            // chat can link to the stored message.
            r.copyToRealmOrUpdate(message);
            ChatItem chat = r.where(ChatItem.class).equalTo("chatId", message.getChatId()).findFirst();
            if (chat == null) {
                chat = new ChatItem();
                chat.setChatId(message.getChatId());
                // A new chat is linked to the user whose uid equals the chatId; with no such user
                // the link stays null.
                chat.setUser(r.where(User.class).equalTo("uid", message.getChatId()).findFirst());
            }
            // Ties go to the incoming message. If the latest is at 1000, a new message at 1000
            // replaces it and one at 900 does not.
            if (chat.getLatestMessage() == null || message.getTimestamp() >= chat.getLastMessageTimestamp()) {
                setLatestMessage(chat, message);
            }
            r.copyToRealmOrUpdate(chat);
        });
    }

    private static void setLatestMessage(ChatItem chat, MediaItem message) {
        chat.setLatestMessage(message);
        if (message == null) {
            // With no message left, the timestamp becomes 0, which sorts the chat last in
            // getChats.
            chat.setLastMessageTimestamp(0);
        } else {
            chat.setLastMessageTimestamp(message.getTimestamp());
        }
    }

    /**
     * Deletes a message. For everyone: the message stays as a "you deleted" message without its
     * content and the recipient is told through deletedMessages/&lt;toId&gt;/&lt;messageId&gt;.
     * Otherwise it is removed, and the chat's latest message becomes the newest one left.
     */
    public void deleteMessage(String chatId, String messageId, boolean deleteForEveryone) {
        MediaItem message = realm().where(MediaItem.class)
                .equalTo("chatId", chatId)
                .equalTo("messageId", messageId)
                .findFirst();
        if (message == null) {
            return;
        }
        if (deleteForEveryone) {
            realm().executeTransaction(r -> {
                // The row stays, with its type changed, so it still appears in getMessages;
                // getMediaInChat excludes this type.
                message.setType(MessageFormatter.TYPE_YOU_DELETED);
                message.setContent(null);
                message.setLocalPath(null);
                message.setVideoThumb(null);
                message.setVideoLength(null);
                r.copyToRealmOrUpdate(message);
            });
            // The notice is keyed by the recipient and message id, and carries the chat id as its
            // value. It is written only after the local transaction has completed.
            FireConstants.deletedMessages.child(message.getToId()).child(messageId).setValue(chatId);
        } else {
            realm().executeTransaction(r -> {
                message.deleteFromRealm();
                ChatItem chat = r.where(ChatItem.class).equalTo("chatId", chatId).findFirst();
                if (chat != null && message.equals(chat.getLatestMessage())) {
                    // Messages come oldest first, so the last entry of what is left becomes the
                    // new latest.
                    RealmResults<MediaItem> left = getMessages(chatId);
                    setLatestMessage(chat, left.isEmpty() ? null : left.get(left.size() - 1));
                    r.copyToRealmOrUpdate(chat);
                }
            });
        }
    }

    /**
     * Chats, most recent first.
     */
    public RealmResults<ChatItem> getChats() {
        return realm().where(ChatItem.class)
                .sort("lastMessageTimestamp", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Images and videos of a chat, oldest first.
     */
    public RealmResults<MediaItem> getMediaInChat(String chatId) {
        RealmQuery<MediaItem> media = realm().where(MediaItem.class).equalTo("chatId", chatId);
        // Every type on the list is excluded, so images, videos and any type not on the list
        // remain.
        for (int type : NON_MEDIA_TYPES) {
            media.notEqualTo("type", type);
        }
        return media.sort("timestamp").findAll();
    }

    /**
     * Calls, newest first.
     */
    public RealmResults<CallLog> getCallLogs() {
        // Also the source that searchCalls filters in memory.
        return realm().where(CallLog.class)
                .sort("timestamp", Sort.DESCENDING)
                .findAll();
    }

    public void saveCallLog(CallLog callLog) {
        realm().executeTransaction(r -> r.copyToRealmOrUpdate(callLog));
    }
}
