/*
 * Requests a draw invitation in the given room for the stored user's uid, passing a fixed 0.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.data.sp.UserInfoSp

internal suspend fun inviteDrawRequest(roomId: Long): HttpResult<Any> {
    return StudyApiRequest.inviteDraw(roomId, UserInfoSp.INSTANCE.uid, 0)
}
