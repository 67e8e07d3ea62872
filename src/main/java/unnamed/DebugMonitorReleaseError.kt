/*
 * Error callback for the debug monitor release request that only logs the code and message.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

object DebugMonitorReleaseError : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, errorMsg: String?) {
        Logger.log("debugMonitorRelease error: $errorCode $errorMsg")
    }
}
