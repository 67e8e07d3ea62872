/*
 * Completes a live-room group join. On success, it records the group as joined, stores its id and
 * conversation, then notifies the manager. On failure, it schedules a delayed retry.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.thirdparty.im.BaseTIMCallBack
import com.tencent.imsdk.TIMCallBack
import timber.log.Timber

/*
关于：加入群组
 */
class DoJoinLiveRoomCallback(
    private val groupId: String
) : BaseTIMCallBack(), TIMCallBack {

    override fun onSuccess() {
        Timber.d("join success")
        StudyLiveRoomMessageManager.addDebugTipMessage("加入群组成功：${groupId}")
        StudyLiveRoomMessageManager.isJoinGroup = true
        StudyLiveRoomMessageManager.chatGroupId = groupId
        // 2：群组会话
        StudyLiveRoomMessageManager.groupConversation = IMManager.getConversation(2, groupId)
        // Called last, so the joined flag, id and conversation are already set when the manager
        // reacts.
        StudyLiveRoomMessageManager.onJoinGroupSuccess()
    }

    override fun _onError(code: Int, error: String) {
        Timber.d("join fail: $code $error")
        StudyLiveRoomMessageManager.addDebugTipMessage("加入群组失败：${groupId} $code $error")

        // 重新加入房间
        StudyLiveRoomMessageManager.doJoinGroupDelay(groupId)
    }
}
