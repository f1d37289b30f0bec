/*
 * Defines the integer codes for message types, and maps each media type to the icon and text shown
 * for a chat's last message. Both switches cover the same seven media codes, image through
 * location, so a new media type needs a case in each of them. Any other code falls to the default
 * branch: no icon, and the message's own content as its text.
 */
package com.devlomi.digagility.utils;

import com.devlomi.digagility.model.realms.MediaItem;
import com.nammachat.digagility.R;

/**
 * Message type codes, and how a message shows as the last message of a chat: an icon per media
 * type and a short label in place of the media itself.
 */
public class MessageFormatter {

    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMAGE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_VIDEO = 5;
    public static final int TYPE_FILE = 6;
    public static final int TYPE_CONTACT = 7;
    public static final int TYPE_LOCATION = 8;
    public static final int TYPE_GROUP_EVENT = 9999;
    /** A message the current user deleted. */
    public static final int TYPE_YOU_DELETED = 30;
    /** A message the other side deleted. */
    public static final int TYPE_DELETED = 31;

    /**
     * The icon of a media type, or -1 for types shown without one (text, group events, deleted
     * messages).
     */
    public static int getTypeDrawable(int messageType) {
        // TYPE_VIDEO (5) gives the video icon, while TYPE_TEXT (1), TYPE_GROUP_EVENT and
        // TYPE_DELETED (31) all give -1. A caller has to test for -1 before using the result as a
        // drawable id.
        switch (messageType) {
            case TYPE_IMAGE:
                return R.drawable.ic_msg_type_image;
            case TYPE_VOICE:
                return R.drawable.ic_msg_type_voice;
            case TYPE_AUDIO:
                return R.drawable.ic_msg_type_audio;
            case TYPE_VIDEO:
                return R.drawable.ic_msg_type_video;
            case TYPE_FILE:
                return R.drawable.ic_msg_type_file;
            case TYPE_CONTACT:
                return R.drawable.ic_msg_type_contact;
            case TYPE_LOCATION:
                return R.drawable.ic_msg_type_location;
            default:
                return -1;
        }
    }

    /**
     * The label of a media message ("Photo", "Video", ...); any other message shows its content.
     */
    public static String getMessageText(MediaItem message) {
        int labelId;
        // The media cases only pick a string id. The string is resolved once at the end through
        // the application context, so the app's current locale decides the language.
        switch (message.getType()) {
            case TYPE_IMAGE:
                labelId = R.string.photo;
                break;
            case TYPE_VOICE:
                labelId = R.string.voice_message;
                break;
            case TYPE_AUDIO:
                labelId = R.string.audio;
                break;
            case TYPE_VIDEO:
                labelId = R.string.video;
                break;
            case TYPE_FILE:
                labelId = R.string.file;
                break;
            case TYPE_CONTACT:
                labelId = R.string.contact;
                break;
            case TYPE_LOCATION:
                labelId = R.string.location;
                break;
            default:
                // Text, group events and deleted messages return their stored content unchanged.
                return message.getContent();
        }
        return MyApp.getAppContext().getString(labelId);
    }
}
