/*
 * Handles a successful room switch by logging it, showing a confirmation toast and then asking
 * StudyLiveRoomStateManager to refresh the room state.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.HttpResult
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object DebugSwitchRoomSuccessHandler : (@JvmSuppressWildcards HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Timber.d("debugResetRoom success")
        App.appContext.toast("模拟切换成功")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
