/*
 * Error callback for the debug reset-room request that logs the code and message and shows both in
 * a failure toast.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App

object DebugResetRoomError : (Int, String?) -> Unit {
    override fun invoke(errorCode: Int, errorMsg: String?) {
        Logger.log("debugResetRoom error: $errorCode $errorMsg")
        ToastUtils.show(App.context, "关闭失败：$errorCode $errorMsg")
    }
}
