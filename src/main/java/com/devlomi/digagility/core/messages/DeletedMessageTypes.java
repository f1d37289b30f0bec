/*
 * One check shared by every caller that must treat both deleted-message types alike.
 */
package com.devlomi.digagility.core.messages;

import com.devlomi.digagility.utils.MessageFormatter;

/**
 * Message types that stand for a deleted message.
 */
public final class DeletedMessageTypes {

    private DeletedMessageTypes() {
    }

    /**
     * True only for TYPE_YOU_DELETED and TYPE_DELETED; any other value, unknown ones included,
     * gives false.
     */
    public static boolean isDeleted(int messageType) {
        return messageType == MessageFormatter.TYPE_YOU_DELETED || messageType == MessageFormatter.TYPE_DELETED;
    }
}
