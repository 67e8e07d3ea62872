/*
 * Wraps the close-room API call for one room id as a suspend function that returns the call's
 * HttpResult.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

class CloseRoomRequest(private val roomId: Long) : suspend () -> HttpResult<String> {
    override suspend fun invoke(): HttpResult<String> =
        StudyApiRequest.closeRoom(roomId)
}
