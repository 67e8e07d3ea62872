/*
 * Success callback for the debug monitor invite request that logs and then calls refreshRoomState;
 * the response string is not read.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.data.bo.HttpResult

object DebugMonitorInviteSuccess : (HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Logger.log("debugMonitorInvite success")

        // 监控邀请成功后，立即刷新房间状态
        StudyLiveRoomStateManager.refreshRoomState()
    }
}
