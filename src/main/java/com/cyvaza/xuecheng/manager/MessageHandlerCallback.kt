/*
 * Turns message 1 into a room state refresh and logs any other what value; returning true marks
 * every message handled.
 */
package com.cyvaza.xuecheng.manager

import android.os.Handler
import android.os.Message
import timber.log.Timber

internal object MessageHandlerCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // message 1 asks for a room state refresh
            1 -> StudyLiveRoomStateManager.updateRoomState()
            else -> Timber.d("unknow message: ${msg.what}")
        }
        return true
    }
}
