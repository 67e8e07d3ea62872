/*
 * Finishes quitting a group. On success, it deletes the stored group conversation locally and then
 * tells the optional caller callback. On error, it only logs and forwards the code and text.
 */
package com.cyvaza.xuecheng.manager

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMManager
import timber.log.Timber

class QuitGroupCallback(
    private val leaveGroupId: String,
    private val callback: TIMCallBack?
) : TIMCallBack {

    override fun onSuccess() {
        Timber.d("quitGroup success")
        StudyLiveRoomMessageManager.addDebugTipMessage("退出群组成功：${leaveGroupId}")
        val conversation = StudyLiveRoomMessageManager.groupConversation
        // Null when no conversation was stored; deletion is then skipped but the caller is still
        // notified.
        if (conversation != null) {
            TIMManager.getInstance().deleteConversation(conversation.type, conversation.peer)
        }
        callback?.onSuccess()
    }

    override fun onError(code: Int, error: String?) {
        StudyLiveRoomMessageManager.addDebugTipMessage("退出群组失败：${leaveGroupId} $code $error")
        Timber.d("quitGroup fail: $code $error")
        callback?.onError(code, error)
    }
}
