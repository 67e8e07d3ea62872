/*
 * Asks the API to start monitoring the given room with the given monitor id and returns the raw
 * result.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

internal suspend fun monitorStartRequest(roomId: Long, monitorId: Long): HttpResult<MonitorResult> {
    return StudyApiRequest.monitorStart(roomId, monitorId)
}
