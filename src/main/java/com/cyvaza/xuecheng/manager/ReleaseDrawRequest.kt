/*
 * Asks the API to release the room's draw and returns its raw result.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

internal suspend fun releaseDrawRequest(roomId: Long): HttpResult<Any> {
    return StudyApiRequest.releaseDraw(roomId)
}
