/*
 * Logs a failed room state fetch with its room id, code and message, then schedules a retry.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

internal class RoomStateFailureHandler(
    private val roomId: Long
) : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        Timber.d("doUpdateRoomState fail: $roomId $code $error")
        // retry after three seconds
        StudyLiveRoomStateManager.updateRoomStateDelay(3000L)
    }
}
