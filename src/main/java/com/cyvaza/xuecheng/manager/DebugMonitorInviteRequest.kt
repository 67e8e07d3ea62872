/*
 * Calls the monitor-invite API for one room with the current user's uid, which is read from
 * UserInfoSp each time invoke runs.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.data.sp.UserInfoSp

class DebugMonitorInviteRequest(private val roomId: Long) : suspend () -> HttpResult<String> {
    override suspend fun invoke(): HttpResult<String> =
        StudyApiRequest.monitorInvite(roomId, UserInfoSp.INSTANCE.getUid())
}
