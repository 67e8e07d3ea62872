/*
 * Handles a successful reset by logging it and showing a toast; unlike the other success handlers,
 * it does not refresh StudyLiveRoomStateManager's room state.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.data.bo.HttpResult
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object DebugResetRoomSuccessHandler : (@JvmSuppressWildcards HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Timber.d("debugResetRoom success")
        App.appContext.toast("模拟重置成功")
    }
}
