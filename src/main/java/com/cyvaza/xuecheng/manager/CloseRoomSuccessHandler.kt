/*
 * Handles a successful room close by logging it, showing a confirmation toast and then asking
 * StudyLiveRoomStateManager to refresh the room state.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.HttpResult
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object CloseRoomSuccessHandler : (@JvmSuppressWildcards HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Timber.d("debugResetRoom success")
        App.appContext.toast("关闭成功")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
