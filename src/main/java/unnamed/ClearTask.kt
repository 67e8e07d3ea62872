/*
 * Suspends on StudyApiRequest.getLessonStatus for the given id and returns its result.
 */
package unnamed

suspend fun clearTask(it: Long) = StudyApiRequest.getLessonStatus(it)
