/*
 * A subclass with empty overrides, for callers that need a UIPlatformActionListener but do not act
 * on completion, cancel or error.
 */
package com.cyvaza.xuecheng.utils

import cn.sharesdk.framework.Platform
import java.util.HashMap

/**
 * Listener that ignores all platform action results.
 */
class DefaultUIPlatformActionListener : UIPlatformActionListener() {
    override fun onUIComplete(platform: Platform?, code: Int, params: HashMap<String, Any>?) {

    }

    override fun onUICancel(platform: Platform?, code: Int) {

    }

    override fun onUIError(platform: Platform?, code: Int, e: Throwable?) {

    }
}
