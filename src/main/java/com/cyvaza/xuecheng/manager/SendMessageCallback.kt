/*
 * Reports a chat message send. On success, it logs resultText and the sent message's ids, then
 * passes the returned message to the manager to check whether it is new. Errors go to the base
 * class first and are then logged.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.tencent.imsdk.TIMMessage
import kotlin.jvm.internal.Ref
import timber.log.Timber

class SendMessageCallback(
    private val resultText: String,
    private val msg: Ref.ObjectRef<Any?>
) : BaseTIMValueCallBack<TIMMessage>() {

    override fun onSuccess(tmsg: TIMMessage?) {
        // msg.element must hold a TIMMessage by the time this runs; otherwise the casts throw.
        Timber.d("sendMessage success: $resultText, MsgUniqueId: ${(msg.element as TIMMessage).msgUniqueId}, MsgId: ${(msg.element as TIMMessage).msgId}")
        StudyLiveRoomMessageManager.addDebugTipMessage("发送消息成功：$resultText")
        tmsg?.run { StudyLiveRoomMessageManager.checkIsNewMessage(ChatMessage(this)) }
    }

    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        Timber.d("sendMessage error: $code $error")
        StudyLiveRoomMessageManager.addDebugTipMessage("发送消息错误：$code $error")
    }
}
