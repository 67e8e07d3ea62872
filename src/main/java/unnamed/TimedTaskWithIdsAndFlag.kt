/*
 * Suspends on StudyApiRequest.roomUp with the room id, monitor id and flag and returns its result.
 */
package unnamed

suspend fun timedTaskWithIdsAndFlag(roomId: Long, monitorId: Long, flag: Int) = StudyApiRequest.roomUp(roomId, monitorId, flag)
