/*
 * Stores the product id, lessionSeq and begin and end times, then passes them unchanged and in
 * that order to the reset-room API when invoked.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest

class DebugResetRoomRequest(
    private val productId: Int,
    private val lessionSeq: Int,
    private val beginTime: Long,
    private val endTime: Long
) : suspend () -> HttpResult<String> {

    override suspend fun invoke(): HttpResult<String> =
        StudyApiRequest.resetRoom(
            productId,
            lessionSeq,
            beginTime,
            endTime
        )
}
