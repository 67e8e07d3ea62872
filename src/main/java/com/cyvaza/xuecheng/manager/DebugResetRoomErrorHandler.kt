/*
 * Handles a failed reset-room call by logging its error code and message and showing both to the
 * user in a toast.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object DebugResetRoomErrorHandler : Function2<Int, String?, Unit> {
    override fun invoke(errorCode: Int, errorMessage: String?) {
        Timber.d("debugResetRoom error: $errorCode $errorMessage")
        App.appContext.toast("模拟重置失败：$errorCode $errorMessage")
    }
}
