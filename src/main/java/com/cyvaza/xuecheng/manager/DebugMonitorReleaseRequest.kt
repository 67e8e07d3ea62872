/*
 * Calls the monitor-release API for one room, reading the monitor id from the cached room state
 * each time invoke runs.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

class DebugMonitorReleaseRequest(private val roomId: Long) : suspend () -> HttpResult<String> {
    override suspend fun invoke(): HttpResult<String> {
        // If there is no room state or no monitor, 0 is sent as the monitor id.
        val monitorId = StudyLiveRoomStateManager.roomState?.monitor?.monitorId ?: 0L
        return StudyApiRequest.monitorRelease(roomId, monitorId)
    }
}
