/*
 * Suspends on StudyApiRequest.closeRoom for the given id and returns its result.
 */
package unnamed

suspend fun scheduledTask(it: Long) = StudyApiRequest.closeRoom(it)
