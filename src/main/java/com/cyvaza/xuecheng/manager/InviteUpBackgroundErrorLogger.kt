/*
 * Only logs the code and message of a failed background invite-up call.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

internal object InviteUpBackgroundErrorLogger : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        Timber.d("doInviteUpBackground $code $error")
    }
}
