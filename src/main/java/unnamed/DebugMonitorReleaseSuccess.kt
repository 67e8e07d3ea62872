/*
 * Success callback for the debug monitor release request that logs and then calls
 * refreshRoomState; the response string is not read.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.data.bo.HttpResult

object DebugMonitorReleaseSuccess : (HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Logger.log("debugMonitorRelease success")
        
        // 监控释放成功后，立即刷新房间状态
        StudyLiveRoomStateManager.refreshRoomState()
    }
}
