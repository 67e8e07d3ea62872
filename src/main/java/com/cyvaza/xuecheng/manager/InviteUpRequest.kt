/*
 * Forwards the answer to an invite-up to the room-up API, passing room, invite id and status
 * unchanged.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

internal suspend fun inviteUpRequest(roomId: Long, inviteUpId: Long, status: Int): HttpResult<RoomUpResultBo> {
    return StudyApiRequest.roomUp(roomId, inviteUpId, status)
}
