/*
 * Goes on to join the live-room group for groupId whatever the preceding call returned, so an
 * error never stops the join.
 */
package com.cyvaza.xuecheng.manager

import com.tencent.imsdk.TIMCallBack

/*
关于：加入群组
 */
class JoinLiveRoomCallback(
    private val groupId: String
) : TIMCallBack {

    override fun onSuccess() {
        StudyLiveRoomMessageManager.doJoinLiveRoom(groupId)
    }

    override fun onError(code: Int, desc: String?) {
        StudyLiveRoomMessageManager.doJoinLiveRoom(groupId)
    }
}
