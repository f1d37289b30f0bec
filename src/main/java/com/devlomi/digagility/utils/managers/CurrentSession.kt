/*
 * Answers whether the signed-in user is an admin of a group, given that group's list of admin
 * uids.
 */
package com.devlomi.digagility.utils.managers

import com.devlomi.digagility.utils.SessionUtils
import io.realm.RealmList

/**
 * Group admin check for the signed-in user; delegates to [SessionUtils.CurrentSession].
 */
class CurrentSession {
    companion object {
        /**
         * An empty list always gives false. The uid is compared by string equality.
         */
        fun isAdmin(adminUids: RealmList<String>): Boolean =
            adminUids.contains(SessionUtils.CurrentSession.getCurrentUid())
    }
}
