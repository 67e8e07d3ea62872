/*
 * Error callback for the debug monitor invite request that only logs the code and message.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

object DebugMonitorInviteError : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, errorMsg: String?) {
        Logger.log("debugMonitorInvite error: $errorCode $errorMsg")
    }
}
