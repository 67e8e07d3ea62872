/*
 * Returns the platform's shared LinkMovementMethod singleton, cast to its class, as a static for
 * Java callers.
 */
package com.cyvaza.xuecheng.common.utils.textstyle

import android.text.method.LinkMovementMethod

/**
 * The movement method that lets clickable spans in a TextView receive taps.
 */
object LinkTouchMovementMethod {
    @JvmStatic
    fun getInstance(): LinkMovementMethod = LinkMovementMethod.getInstance() as LinkMovementMethod
}
