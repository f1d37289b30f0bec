/*
 * Gives Kotlin code the signed-in uid as FireManager.uid.
 */
package com.devlomi.digagility.utils.firebase

import com.devlomi.digagility.utils.SessionUtils

/**
 * The signed-in user's uid for database paths; delegates to [SessionUtils.CurrentSession].
 */
class FireManager {
    companion object {
        /**
         * Read again on each access, so it always returns whatever getCurrentUid returns at that
         * moment.
         */
        val uid: String
            get() = SessionUtils.CurrentSession.getCurrentUid()
    }
}
