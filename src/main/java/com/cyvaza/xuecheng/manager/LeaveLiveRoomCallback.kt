/*
 * Runs once the leave-room message has been sent. On success or failure it quits leaveGroupId and
 * passes the caller's callback along, so a failed send never blocks leaving.
 */
package com.cyvaza.xuecheng.manager

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import timber.log.Timber

class LeaveLiveRoomCallback(
    private val leaveGroupId: String, private val callback: TIMCallBack?
) : TIMValueCallBack<TIMMessage> {
    override fun onSuccess(timMessage: TIMMessage?) {
        Timber.d("发送退出房间的消息成功")
        StudyLiveRoomMessageManager.quitGroup(leaveGroupId, callback)
    }

    override fun onError(code: Int, error: String?) {
        Timber.d("发送退出房间的消息 onError: $code, $error")
        StudyLiveRoomMessageManager.quitGroup(leaveGroupId, callback)
    }
}
