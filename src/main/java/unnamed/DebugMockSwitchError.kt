/*
 * Error callback for the mock switch request that logs and toasts the code and message; its log
 * text reads debugResetRoom.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App

object DebugMockSwitchError : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        Logger.log("debugResetRoom error: $code $msg")
        ToastUtils.show(App.context, "模拟切换失败：$code $msg")
    }
}
