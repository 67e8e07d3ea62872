/*
 * Suspends on releaseDraw with the given id and the current user's uid read from UserInfoSp.
 */
package unnamed

import com.cyvaza.xuecheng.data.sp.UserInfoSp

suspend fun uidAwareTask(it: Long) = StudyApiRequest.releaseDraw(it, UserInfoSp.INSTANCE.uid)
