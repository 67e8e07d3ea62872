/*
 * Static wrappers that let Java reach the isSameConversation extension; any null side gives false.
 */
package unnamed

import com.cyvaza.xuecheng.utils.isSameConversation
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage

/**
 * Matches IM messages and conversations by conversation type and peer.
 */
object ConversationUtils {

    @JvmStatic
    fun isSameConversation(conversation: TIMConversation?, other: TIMConversation?): Boolean {
        return conversation.isSameConversation(other)
    }

    /** Whether the message belongs to the conversation. */
    @JvmStatic
    fun isMessageOfConversation(message: TIMMessage?, conversation: TIMConversation?): Boolean {
        // A null message gives a null conversation through ?., which the extension treats as no
        // match.
        return message?.conversation.isSameConversation(conversation)
    }
}
