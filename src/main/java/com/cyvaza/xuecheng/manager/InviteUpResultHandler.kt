/*
 * Reacts to the response to an invite-up answer; the branch is picked by the status the handler
 * was built with, not by the response, so it must match the status sent in the request.
 */
package com.cyvaza.xuecheng.manager

import unnamed.StudyLiveRoomMessageManager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import timber.log.Timber

internal class InviteUpResultHandler(
    private val roomId: Long,
    private val inviteUpId: Long,
    private val status: Int
) : (HttpResult<RoomUpResultBo>) -> Unit {
    override fun invoke(it: HttpResult<RoomUpResultBo>) {
        // status 1: the invite to go on mic was accepted
        if (status == 1) {
            Timber.d("上麦成功")
            StudyLiveRoomStateManager.updateRoomState()
            StudyLiveRoomMessageManager.sendInviteUpResultMessage(true, inviteUpId)
            StudyLiveRoomMessageManager.sendStartupMessage(it.data.allowTime)
        } else {
            Timber.d("拒绝上麦")
            // Any status other than 1 counts as a refusal, and no room state refresh is requested.
            StudyLiveRoomMessageManager.sendInviteUpResultMessage(false, inviteUpId)
        }
    }
}
