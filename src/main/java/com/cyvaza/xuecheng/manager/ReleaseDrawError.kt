/*
 * Error callback for the release-draw request that only logs the code and message.
 */
package com.cyvaza.xuecheng.manager

import com.cyvaza.xuecheng.utils.Logger

object ReleaseDrawError : (Int, String?) -> Unit {
    override fun invoke(code: Int, msg: String?) {
        Logger.log("releaseDraw onError: $code $msg")
    }
}
