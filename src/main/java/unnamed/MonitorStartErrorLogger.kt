/*
 * Error callback for the start-monitoring request that only logs the code and message.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

object MonitorStartErrorLogger : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        Logger.log("请求开始监控失败：$code $msg")
    }
}
