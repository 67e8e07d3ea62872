/*
 * Dispatches the room manager's Handler messages. 101 retries joining the group held in obj if it
 * is still not joined. MSG_PING sends a ping, and MSG_CHECK_GROUP rechecks group membership.
 */
package com.cyvaza.xuecheng.manager

import android.os.Handler
import android.os.Message
import timber.log.Timber

/*
关于：房间管理
 */
internal object StudyLiveRoomMessageHandler : Handler.Callback {
    override fun handleMessage(message: Message): Boolean {
        when (message.what) {
            101 -> {
                val groupId = message.obj as String
                Timber.d("重试加入群组：$groupId ${StudyLiveRoomMessageManager.isJoinGroup}")
                // 仍然没加入，就继续加入
                if (!StudyLiveRoomMessageManager.isJoinGroup) {
                    StudyLiveRoomMessageManager.doJoinLiveRoom(groupId)
                }
                // Only 101 reports the message as handled; the ping and check cases fall through
                // to false.
                return true
            }
            StudyLiveRoomMessageManager.MSG_PING -> {
                StudyLiveRoomMessageManager.sendPingMessage()
            }
            StudyLiveRoomMessageManager.MSG_CHECK_GROUP -> {
                StudyLiveRoomMessageManager.checkJoinGroup()
            }
        }
        return false
    }
}
