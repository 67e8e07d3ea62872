/*
 * Logs each ShareSDK platform callback and hands it through AppUtils.post to the matching abstract
 * onUI method, so subclasses implement only those three and receive the arguments unchanged.
 */
package com.cyvaza.xuecheng.utils

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.cyvaza.xuecheng.common.utils.AppUtils
import timber.log.Timber

abstract class UIPlatformActionListener : PlatformActionListener {
    /**
     * @see PlatformActionListener.onComplete
     */
    override fun onComplete(p0: Platform?, p1: Int, p2: HashMap<String, Any>?) {
        Timber.d("onComplete() - p1 = $p1, p2 = $p2")
        // Subclass code runs inside the posted Runnable, not directly in this callback; cancel and
        // error are wrapped the same way.
        AppUtils.post(Runnable {
            onUIComplete(p0, p1, p2)
        })
    }

    /**
     * @see PlatformActionListener.onCancel
     */
    override fun onCancel(p0: Platform?, p1: Int) {
        Timber.d("onCancel() - p1 = $p1")
        AppUtils.post(Runnable {
            onUICancel(p0, p1)
        })
    }

    /**
     * @see PlatformActionListener.onError
     */
    override fun onError(p0: Platform?, p1: Int, p2: Throwable?) {
        Timber.d("onError() - p1 = $p1, p2 = $p2")
        AppUtils.post(Runnable {
            onUIError(p0, p1, p2)
        })
    }

    /**
     * Receives the platform, code and result map from onComplete as given, each possibly null.
     */
    abstract fun onUIComplete(platform: Platform?, code: Int, params: HashMap<String, Any>?)

    abstract fun onUICancel(platform: Platform?, code: Int)

    abstract fun onUIError(platform: Platform?, code: Int, e: Throwable?)
}
