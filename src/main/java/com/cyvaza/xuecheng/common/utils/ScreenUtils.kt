/*
 * Reads width and height from the application context's display metrics on every call; nothing is
 * cached here.
 */
package com.cyvaza.xuecheng.common.utils

import com.cyvaza.xuecheng.App

/**
 * Size of the screen in pixels, from the application's display metrics.
 */
object ScreenUtils {

    @JvmStatic
    fun getScreenWidth(): Int = App.appContext.resources.displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = App.appContext.resources.displayMetrics.heightPixels
}
