/*
 * Logs the error code and message of a failed monitor-invite call and shows nothing to the user.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

object DebugMonitorInviteErrorHandler : Function2<Int, String?, Unit> {
    override fun invoke(errorCode: Int, errorMessage: String?) {
        Timber.d("debugMonitorInvite error: $errorCode $errorMessage")
    }
}
