/*
 * Reports the result of sending an IM chat message: success and failure both log and then post a
 * message object on the chat send status event bus channel.
 */
package com.cyvaza.xuecheng.ui.activitys.study.room

import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.TIMMessage
import com.cyvaza.xuecheng.helper.LogWriter
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.cyvaza.xuecheng.utils.Logger

class SendMessageCallback(private val description: String, private val timMessage: TIMMessage): BaseTIMValueCallBack<TIMMessage>() {
    override fun onSuccess(message: TIMMessage?) {
        Logger.i("send success")
        Logger.i("发送消息成功: $description")
        LiveEventBus.get<Any>("chat_send_message_status").post(message)
    }

    override fun onError(code: Int, desc: String) {
        Logger.i("send fail: $code, $desc")
        LogWriter.saveImLog("发送消息失败: $code, $desc")
        super.onError(code, desc)
        // onError receives no message, so the one given at construction is posted, and listeners
        // get a message in both cases.
        LiveEventBus.get<Any>("chat_send_message_status").post(timMessage)
    }
}
