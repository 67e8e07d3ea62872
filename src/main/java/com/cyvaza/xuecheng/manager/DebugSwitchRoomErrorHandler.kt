/*
 * Reports a failed simulated room switch by logging the code and message and showing both in a
 * toast.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.App
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

object DebugSwitchRoomErrorHandler : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        Timber.d("debugResetRoom error: $code $error")
        App.appContext.toast("模拟切换失败：$code $error")
    }
}
