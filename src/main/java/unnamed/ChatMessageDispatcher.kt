package unnamed

import com.cyvaza.xuecheng.data.bo.im.ChatCustomContent
import com.cyvaza.xuecheng.utils.Logger

/**
 * Where RTM channel messages go. The room's handler for them is
 * StudyLiveRoomMessageUtils.onRoomMessage(content, sender, msgFrom) (same arguments), which is not
 * built yet; until it is, a received message is only logged. Then RtmRoomChannelManager calls
 * that handler and this object goes.
 */
object ChatMessageDispatcher {
    /** The keep-alive text (StudyLiveRoomMessageUtils.PING_TEXT); not a message. */
    val ignoredMessageText: String = "ping"

    fun dispatchMessage(content: ChatCustomContent?, sender: String, msgFrom: String) {
        Logger.d("$msgFrom message from $sender: type=${content?.type}")
    }
}
