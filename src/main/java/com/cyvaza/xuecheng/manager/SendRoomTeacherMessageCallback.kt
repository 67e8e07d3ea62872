/*
 * Wraps a message sent to the teacher alone. For each outcome, it logs, adds a debug tip and then
 * forwards the result to the optional callback.
 */
package com.cyvaza.xuecheng.manager

import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import timber.log.Timber

class SendRoomTeacherMessageCallback(
    private val timMessage: TIMMessage,
    private val callback: TIMValueCallBack<TIMMessage>?
) : TIMValueCallBack<TIMMessage> {
    /**
     * The parameter hides the constructor's timMessage, so the SDK's returned message is the one
     * forwarded.
     */
    override fun onSuccess(timMessage: TIMMessage?) {
        Timber.d("sendRoomTeacherMessage onSuccess")
        StudyLiveRoomMessageManager.addDebugTipMessage("单独发送消息给老师：success")
        callback?.onSuccess(timMessage)
    }

    override fun onError(code: Int, error: String?) {
        Timber.d("sendRoomTeacherMessage onError: $code, $error")
        StudyLiveRoomMessageManager.addDebugTipMessage("单独发送消息给老师：fail")
        callback?.onError(code, error)
    }
}
