/*
 * Calls monitorEnd with the given id and the current room state's monitorId, falling back to 0
 * when the state or its monitor is null.
 */
package unnamed

suspend fun monitorIdTask(it: Long): Any? {
    val monitorId = StudyLiveRoomStateManager.getRoomStateBo()?.monitor?.monitorId ?: 0L
    return StudyApiRequest.monitorEnd(it, monitorId)
}
