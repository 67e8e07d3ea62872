/*
 * A static entry for Java callers that hands the whole logout to LoginManager.logout and adds
 * nothing of its own.
 */
package unnamed

import com.cyvaza.xuecheng.manager.LoginManager

/**
 * The signed-in user's session as a whole.
 */
object UserSession {

    /**
     * The session is no longer valid (its data is missing): the user is logged out, which posts
     * the "user_logout" event and returns to the start page.
     */
    @JvmStatic
    fun emitLogoutEvent() {
        LoginManager.logout()
    }
}
