/*
 * Handles a successful monitor invite by logging it and refreshing the room state through
 * StudyLiveRoomStateManager, without showing a toast.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import timber.log.Timber

object DebugMonitorInviteSuccessHandler : (@JvmSuppressWildcards HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Timber.d("debugMonitorInvite success")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
