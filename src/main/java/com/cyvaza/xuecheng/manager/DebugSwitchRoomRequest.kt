/*
 * Wraps the switch-room API call for one lesson id as a suspend function that returns the call's
 * HttpResult.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

class DebugSwitchRoomRequest(private val lessonId: Long) : suspend () -> HttpResult<String> {
    override suspend fun invoke(): HttpResult<String> =
        StudyApiRequest.switchRoom(lessonId)
}
