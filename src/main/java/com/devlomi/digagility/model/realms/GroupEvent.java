/*
 * Builds group-event messages and turns their content back into a sentence. createGroupEvent packs
 * the actor, the event type and the extra into one colon-separated string and saves it as a
 * message. extractString splits that string, names the actor and picks the text by event type.
 */
package com.devlomi.digagility.model.realms;

import com.devlomi.digagility.utils.AppInitializer;
import com.devlomi.digagility.utils.MessageFormatter;
import com.devlomi.digagility.utils.SessionUtils;

import java.util.List;
import java.util.UUID;

/**
 * An event of a group (created, photo changed, ...). It is stored as a message of type 9999 in the
 * group's chat; the message content is "actorUid:eventType:extra".
 */
public class GroupEvent {

    public static final int EVENT_CREATED = 1;
    public static final int EVENT_PHOTO_CHANGED = 5;

    private final String actorUid;
    private final int eventType;
    private final String extra;

    public GroupEvent(String actorUid, int eventType, String extra) {
        this.actorUid = actorUid;
        this.eventType = eventType;
        this.extra = extra;
    }

    /**
     * Stores this event as the newest message of the chat of {@code group}. A non-null
     * {@code extra} replaces the one given to the constructor.
     */
    public void createGroupEvent(User group, String extra) {
        // For example, built with extra "a": passing null gives "a", passing "b" gives "b".
        String eventExtra = extra != null ? extra : this.extra;
        long now = System.currentTimeMillis();

        MediaItem message = new MediaItem();
        // A fresh random id on each call, so calling twice stores two separate event messages.
        message.setMessageId(UUID.randomUUID().toString());
        message.setChatId(group.getUid());
        message.setFromId(actorUid);
        message.setToId(group.getUid());
        message.setType(MessageFormatter.TYPE_GROUP_EVENT);
        // A null extra becomes "", so the content always holds two colons, e.g. "u1:5:".
        message.setContent(actorUid + ":" + eventType + ":" + (eventExtra == null ? "" : eventExtra));
        message.setTimestamp(now);

        AppInitializer.getInstance().saveMessage(message);
    }

    /**
     * Renders the content of a group-event message, naming the actor from {@code users}
     * ("You" for the signed-in user).
     */
    public static String extractString(String content, List<User> users) {
        // The limit of 3 keeps colons inside extra: "u1:5:a:b" splits into "u1", "5" and "a:b".
        String[] parts = content.split(":", 3);
        String actorUid = parts[0];
        // Content without a colon gives type 0 and the generic text; a non-numeric type throws
        // NumberFormatException.
        int eventType = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;

        String name = actorUid;
        // Checked before the list, so the signed-in user reads as "You" even when listed; a uid
        // that matches no user is shown as it is.
        if (actorUid.equals(SessionUtils.CurrentSession.getCurrentUid())) {
            name = "You";
        } else if (users != null) {
            for (User user : users) {
                if (actorUid.equals(user.getUid())) {
                    name = user.getProperUserName();
                    break;
                }
            }
        }

        switch (eventType) {
            case EVENT_CREATED:
                return name + " created the group";
            case EVENT_PHOTO_CHANGED:
                return name + " changed the group photo";
            default:
                return name + " changed the group";
        }
    }
}
