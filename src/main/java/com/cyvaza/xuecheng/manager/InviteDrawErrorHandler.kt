/*
 * Only logs the code and message when a draw invitation fails.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

internal object InviteDrawErrorHandler : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        Timber.d("inviteDraw onError: $code $error")
    }
}
