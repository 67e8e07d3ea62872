/*
 * On a successful draw invitation, logs it and triggers a room state refresh, ignoring the
 * response body.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.data.bo.HttpResult
import timber.log.Timber

internal object InviteDrawSuccessHandler : (HttpResult<Any>) -> Unit {
    override fun invoke(it: HttpResult<Any>) {
        Timber.d("inviteDraw success")
        StudyLiveRoomStateManager.updateRoomState()
    }
}
