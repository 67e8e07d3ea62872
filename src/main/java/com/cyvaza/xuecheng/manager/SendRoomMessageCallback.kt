/*
 * Wraps a room message send. It logs the outcome and forwards success or error to the optional
 * callback, with errors passed to the base class first.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import timber.log.Timber

class SendRoomMessageCallback(
    private val timMessage: TIMMessage,
    private val callback: TIMValueCallBack<TIMMessage>?
) : BaseTIMValueCallBack<TIMMessage>() {

    /**
     * The parameter hides the constructor field, so the callback gets the message the SDK returns.
     */
    override fun onSuccess(timMessage: TIMMessage?) {
        Timber.d("sendRoomMessage onSuccess")
        callback?.onSuccess(timMessage)
    }

    override fun onError(code: Int, error: String) {
        super.onError(code, error)
        Timber.d("sendRoomMessage onError: $code, $error")
        callback?.onError(code, error)
    }
}
