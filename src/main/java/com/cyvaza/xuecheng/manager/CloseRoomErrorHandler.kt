/*
 * Handles a failed room-close call by logging its error code and message and showing both to the
 * user in a toast.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object CloseRoomErrorHandler : Function2<Int, String?, Unit> {
    override fun invoke(errorCode: Int, errorMessage: String?) {
        Timber.d("debugResetRoom error: $errorCode $errorMessage")
        // A null message appears as the text "null" in the toast.
        App.appContext.toast("关闭失败：$errorCode $errorMessage")
    }
}
