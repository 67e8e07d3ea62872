/*
 * Handles a successful doUpdateRoomState. It clears the requesting flag, applies the returned
 * RoomStateBo, then has the manager update the room state. Apply comes before update. The room id
 * is used only in the log line.
 */
package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo

// doUpdateRoomState 的成功回调
class RoomStateUpdateHandler(private val roomId: Long) : (HttpResult<RoomStateBo>) -> Unit {
    override fun invoke(result: HttpResult<RoomStateBo>) {
        StudyLiveRoomStateManager.setRequesting(false)
        Logger.log("doUpdateRoomState success: $roomId")
        // 应用房间状态信息
        StudyLiveRoomStateManager.applyRoomState(result.data)
        // 更新房间状态
        StudyLiveRoomStateManager.updateRoomState()
    }
}
