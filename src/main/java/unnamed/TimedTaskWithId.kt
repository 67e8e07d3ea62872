/*
 * Suspends on StudyApiRequest.getRtQuestion2 with the room and question ids and returns its
 * result.
 */
package unnamed

suspend fun timedTaskWithId(roomId: Long, rtQuestionId: Long) = StudyApiRequest.getRtQuestion2(roomId, rtQuestionId)
