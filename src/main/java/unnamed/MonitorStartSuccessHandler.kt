/*
 * Handles a successful monitor-start request by logging it and having the room state manager send
 * its timer message.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.MonitorResult

// 开始监控请求的成功回调
object MonitorStartSuccessHandler : (HttpResult<MonitorResult>) -> Unit {
    override fun invoke(result: HttpResult<MonitorResult>) {
        Logger.log("请求开始监控成功")
        StudyLiveRoomStateManager.sendTimerMessage()
    }
}
