/*
 * Fetches the current state of the given room from the API and returns the raw result.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

internal suspend fun roomStateRequest(roomId: Long): HttpResult<RoomStateBo> {
    return StudyApiRequest.roomState(roomId)
}
