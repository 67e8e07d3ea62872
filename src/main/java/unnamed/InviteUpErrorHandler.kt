/*
 * Logs the error code and message when doInviteUpBackground fails, and does nothing else.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

// doInviteUpBackground 的错误回调
object InviteUpErrorHandler : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        Logger.log("doInviteUpBackground $code $msg")
    }
}
