/*
 * Handles the result of a group join started by a check. On success, it marks the message manager
 * as joined and opens the group conversation. It does this only while still in a live room whose
 * group id matches. Failures only log and add a debug tip.
 */
package com.cyvaza.xuecheng.manager

import unnamed.StudyLiveRoomManager
import android.text.TextUtils
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMCallBack
import com.tencent.imsdk.TIMCallBack
import timber.log.Timber

class CheckJoinGroupCallback(
    private val curChatGroupId: String?
) : BaseTIMCallBack(), TIMCallBack {
    override fun onSuccess() {
        Timber.d("join success")
        // 需要避免加入房间异步操作的时候，已经退出了房间
        if (StudyLiveRoomManager.isInLiveRoom()) {
            // 必须在当前房间
            if (TextUtils.equals(curChatGroupId, StudyLiveRoomMessageManager.chatGroupId)) {
                StudyLiveRoomMessageManager.addDebugTipMessage("checkJoinGroup 加入群组成功：${curChatGroupId}!!")
                StudyLiveRoomMessageManager.isJoinGroup = true
                StudyLiveRoomMessageManager.chatGroupId = curChatGroupId!!
                // 2：群组会话
                StudyLiveRoomMessageManager.groupConversation =
                    IMManager.getConversation(2, curChatGroupId!!)
            }
        }
    }

    override fun _onError(code: Int, error: String) {
        Timber.d("join fail: $code $error")
        StudyLiveRoomMessageManager.addDebugTipMessage("checkJoinGroup error: $code, $error")
    }
}
