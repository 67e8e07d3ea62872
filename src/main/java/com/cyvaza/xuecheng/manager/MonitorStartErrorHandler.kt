/*
 * Only logs the code and message when starting monitoring fails.
 */
package com.cyvaza.xuecheng.manager

import timber.log.Timber

internal object MonitorStartErrorHandler : (Int, String?) -> Unit {
    override fun invoke(code: Int, error: String?) {
        Timber.d("请求开始监控失败：$code $error")
    }
}
