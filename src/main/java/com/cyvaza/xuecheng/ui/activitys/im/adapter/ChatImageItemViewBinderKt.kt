/*
 * Sizes a chat image by clamping its width-to-height ratio to 0.5–3.0, then fitting it inside a
 * screen-derived box, and returns [width, height].
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import com.cyvaza.xuecheng.GlobalContext
import com.cyvaza.xuecheng.common.utils.ScreenUtils

import dorvalix.util.ktx.ext.dp2px

/**
 * 获取图片显示尺寸
 */
fun getImageSize(width: Int, height: Int): IntArray {
    val context = GlobalContext.getContext()

    val screenHeight = ScreenUtils.getScreenHeight()
    val screenWidth = ScreenUtils.getScreenWidth()

    // A height of 0 gives Infinity, which the clamp below turns into 3.0.
    var ratio = width * 1.0f / height

    var maxWidth = Math.min(screenWidth - context.dp2px(140), screenWidth * 2 / 3)
    var maxHeight = screenHeight / 3

    // 控制在合适的比例范围内
    if (ratio < 0.5f) {
        ratio = 0.5f
    } else if (ratio > 3.0f) {
        ratio = 3.0f
    }
    // 控制图片缩放范围
    if (ratio > 1.0f) {
        // Example: on a 1080x1920 screen where 140dp is 420px, a 1000x500 image gives a 660x640
        // box and ratio 2; the height of 330 fits, so the result is 660x330.
        val scaledHeight = (maxWidth / ratio).toInt()
        if (scaledHeight > maxHeight) {
            maxWidth = (maxHeight * ratio).toInt()
        } else {
            maxHeight = scaledHeight
        }
    } else {
        // A ratio of exactly 1 lands here.
        val scaledWidth = (maxHeight * ratio).toInt()
        if (scaledWidth > maxWidth) {
            maxHeight = (maxWidth / ratio).toInt()
        } else {
            maxWidth = scaledWidth
        }
    }

    return intArrayOf(maxWidth, maxHeight)
}
