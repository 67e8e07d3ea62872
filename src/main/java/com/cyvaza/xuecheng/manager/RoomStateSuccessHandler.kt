/*
 * Passes a fetched room state to the state manager, then requests a delayed refresh with no delay
 * argument, so each success leads to another scheduled update.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import timber.log.Timber

internal class RoomStateSuccessHandler(
    private val roomId: Long
) : (HttpResult<RoomStateBo>) -> Unit {
    override fun invoke(it: HttpResult<RoomStateBo>) {
        Timber.d("doUpdateRoomState success: $roomId")
        StudyLiveRoomStateManager.onRoomStateChange(it.data)
        StudyLiveRoomStateManager.updateRoomStateDelay()
    }
}
