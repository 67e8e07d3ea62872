package unnamed

/**
 * 查询房间状态
 * @param roomId 房间 id
 */
suspend fun delayCoroutine(roomId: Long) = StudyApiRequest.roomState(roomId)
