/*
 * Gives Kotlin code in this package the signed-in uid and the user-image check through a companion
 * object.
 */
package com.devlomi.digagility.utils.session

import com.devlomi.digagility.model.realms.User
import com.devlomi.digagility.utils.SessionUtils
import io.reactivex.Single

/**
 * Session members under this package's name; all delegate to [SessionUtils.CurrentSession].
 */
class CurrentSession {
    companion object {
        /**
         * userId and getUid() return the same value, read again on each call.
         */
        val userId: String
            get() = SessionUtils.CurrentSession.getCurrentUid()

        @JvmStatic
        fun getUid(): String = SessionUtils.CurrentSession.getCurrentUid()

        fun checkAndDownloadUserImage(user: User): Single<String> =
            SessionUtils.CurrentSession.instance.checkAndDownloadUserImage(user)
    }
}
