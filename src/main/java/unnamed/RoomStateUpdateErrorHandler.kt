/*
 * Handles a failed doUpdateRoomState by clearing the requesting flag and logging the room id, code
 * and message to both loggers. It then schedules another update three seconds later.
 */
package unnamed

// doUpdateRoomState 的错误回调
class RoomStateUpdateErrorHandler(private val roomId: Long) : (Int, String) -> Unit {
    override fun invoke(code: Int, msg: String) {
        StudyLiveRoomStateManager.setRequesting(false)
        Logger.log("doUpdateRoomState fail: $roomId $code $msg")
        FileLogger.write("doUpdateRoomState fail: $roomId $code $msg")
        // 失败三秒后重试
        StudyLiveRoomStateManager.delayUpdate(3000L)
    }
}
