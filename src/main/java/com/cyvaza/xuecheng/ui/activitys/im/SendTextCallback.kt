/*
 * Reports the outcome of sending a text message by posting to "chat_send_message_status", where
 * ChatActivity redraws its list. Success posts the message the SDK returns, and failure runs the
 * base error handling first and then posts the original message.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.TIMMessage

import com.cyvaza.xuecheng.utils.Logger
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack

internal class SendTextCallback(private val message: TIMMessage) : BaseTIMValueCallBack<TIMMessage>() {
    override fun onSuccess(t: TIMMessage?) {
        Logger.debug("send success")
        LiveEventBus.get<Any>("chat_send_message_status").post(t)
    }

    override fun onError(code: Int, desc: String) {
        Logger.debug("send fail: $code, $desc")
        super.onError(code, desc)
        LiveEventBus.get<Any>("chat_send_message_status").post(message)
    }
}
