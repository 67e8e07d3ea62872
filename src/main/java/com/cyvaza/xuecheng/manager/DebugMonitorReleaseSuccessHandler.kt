/*
 * Handles a successful monitor release by logging it and refreshing the room state through
 * StudyLiveRoomStateManager, without showing a toast.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import timber.log.Timber

object DebugMonitorReleaseSuccessHandler : (@JvmSuppressWildcards HttpResult<String>) -> Unit {
    override fun invoke(it: HttpResult<String>) {
        Timber.d("debugMonitorRelease success")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
