package unnamed

/**
 * 请求开始监控
 */
suspend fun roomStateCoroutine(roomId: Long?, otherId: Long) = StudyApiRequest.monitorStart(roomId!!, otherId)
