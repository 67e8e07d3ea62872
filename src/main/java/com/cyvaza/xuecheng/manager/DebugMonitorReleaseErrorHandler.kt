/*
 * Logs the error code and message of a failed monitor-release call and shows nothing to the user.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

object DebugMonitorReleaseErrorHandler : Function2<Int, String?, Unit> {
    override fun invoke(errorCode: Int, errorMessage: String?) {
        Timber.d("debugMonitorRelease error: $errorCode $errorMessage")
    }
}
