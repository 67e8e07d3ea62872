/*
 * For message code 1, has the room state manager send its timer message; other codes are only
 * logged.
 */
package unnamed

import android.os.Handler
import android.os.Message

object TimerMessageCallback : Handler.Callback {
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            1 -> {
                // 定时消息
                StudyLiveRoomStateManager.sendTimerMessage()
            }
            else -> Logger.log("unknow message: ${msg.what}")
        }
        // Every message is reported as handled, known code or not.
        return true
    }
}
