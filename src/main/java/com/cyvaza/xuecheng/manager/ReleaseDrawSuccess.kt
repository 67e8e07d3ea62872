/*
 * Success callback for the release-draw request: it logs, then has StudyLiveRoomStateManager
 * update the room state right away, and ignores the response body.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.utils.Logger

object ReleaseDrawSuccess : (HttpResult<Any>) -> Unit {
    override fun invoke(it: HttpResult<Any>) {
        Logger.log("releaseDraw success")
        // 释放成功，立即刷新房间状态
        StudyLiveRoomStateManager.updateRoomState()
    }
}
