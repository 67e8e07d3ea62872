/*
 * When monitoring starts successfully, logs it and triggers a room state refresh; the
 * MonitorResult itself is not used.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import timber.log.Timber

internal object MonitorStartSuccessHandler : (HttpResult<MonitorResult>) -> Unit {
    override fun invoke(it: HttpResult<MonitorResult>) {
        Timber.d("请求开始监控成功")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
