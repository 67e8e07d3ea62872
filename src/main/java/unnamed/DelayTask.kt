/*
 * Suspends on StudyApiRequest.getCouponsAdList for the given id and returns its result.
 */
package unnamed

suspend fun delayTask(it: Long) = StudyApiRequest.getCouponsAdList(it)
