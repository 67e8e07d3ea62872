/*
 * Callback object that, when invoked, only logs a logged-in message.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

object LoggedInAction : () -> Unit {
    override fun invoke() {
        Logger.log("已登录")
    }
}
