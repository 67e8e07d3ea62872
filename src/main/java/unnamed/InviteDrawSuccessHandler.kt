/*
 * Handles a successful inviteDraw result by logging it, then having the room state manager send
 * its timer message.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult

// inviteDraw 的成功回调
object InviteDrawSuccessHandler : (HttpResult<Any?>) -> Unit {
    override fun invoke(result: HttpResult<Any?>) {
        Logger.log("inviteDraw success")
        StudyLiveRoomStateManager.sendTimerMessage()
    }
}
