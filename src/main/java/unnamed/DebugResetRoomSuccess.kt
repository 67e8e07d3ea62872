/*
 * Success callback for the debug reset-room request: it logs, shows a success toast through the
 * application context, then refreshes the room state, ignoring the response string.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.HttpResult

object DebugResetRoomSuccess : (HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Logger.log("debugResetRoom success")
        ToastUtils.show(App.context, "关闭成功")
        
        // 关闭成功后，立即刷新房间状态
        StudyLiveRoomStateManager.refreshRoomState()
    }
}
