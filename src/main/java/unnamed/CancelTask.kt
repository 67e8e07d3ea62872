/*
 * Suspends on StudyApiRequest.askReportReadIgnoreResult for the given id and returns its result.
 */
package unnamed

suspend fun cancelTask(it: Long) = StudyApiRequest.askReportReadIgnoreResult(it)
