/*
 * Acts on the doInviteUpBackground result, choosing the branch from the status given at
 * construction rather than from the response. Acceptance records the start-up with the response's
 * allowTime, then sends an accepted message; any other status sends a rejected one.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.cyvaza.xuecheng.data.sp.UserInfoSp

// doInviteUpBackground 的结果回调
class InviteUpResultHandler(private val roomId: Long, private val status: Int) : (HttpResult<RoomUpResultBo>) -> Unit {
    override fun invoke(result: HttpResult<RoomUpResultBo>) {
        // Only exactly 1 counts as accepted; for example, 0 or 2 both take the reject branch.
        if (status == 1) {
            // 上麦成功, 更新 StartUp 状态
            Logger.log("上麦成功")
            StudyLiveRoomMessageUtils.updateStartUp(UserInfoSp.INSTANCE.userInfo, result.data.allowTime, 1, 0)
            // 发送接受上麦消息
            StudyLiveRoomMessageManager.sendInviteUpResultMessage(true, roomId, AllowTimeCallback(result))
        } else {
            // 不能上麦
            Logger.log("拒绝上麦")
            StudyLiveRoomMessageManager.sendInviteUpResultMessage(false, roomId)
        }
    }
}
