/*
 * Success callback for the mock switch request: it logs, shows a success toast through the
 * application context, then refreshes the room state, ignoring the response string.
 */
package unnamed

import com.cyvaza.xuecheng.utils.Logger

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.HttpResult

object DebugMockSwitchSuccess : (HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Logger.log("debugResetRoom success")
        ToastUtils.show(App.context, "模拟切换成功")
        
        // 模拟切换成功后，立即刷新房间状态
        StudyLiveRoomStateManager.refreshRoomState()
    }
}
