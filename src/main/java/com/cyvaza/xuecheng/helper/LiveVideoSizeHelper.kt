/*
 * Computes, once at first use, the widths of a left and a right video area laid side by side in
 * landscape. The longer screen side is taken as the width and the shorter as the height, so
 * rotation at that moment does not matter.
 */
package com.cyvaza.xuecheng.helper

import android.util.DisplayMetrics

import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.utils.DeviceUtils

import kotlin.math.max
import kotlin.math.min

import dorvalix.util.ktx.ext.dp2px

import timber.log.Timber

object LiveVideoSizeHelper {

    /** 左边视频的默认宽度 */
    private var mLeftVideoWidth: Int = 0

    /** 右边视频的默认宽度 */
    private var mRightVideoWidth: Int = 0

    init {

        val context = App.appContext
        var rightMinWidth = context.dp2px(200)// 右视频区域最小宽度

        if (DeviceUtils.isTablet()) {
            rightMinWidth = context.dp2px(255)
        }
        val dm: DisplayMetrics = context.resources.displayMetrics
        val swidth = dm.widthPixels
        val sheight = dm.heightPixels
        Timber.d("initData: rightMinWidth=$rightMinWidth")
        Timber.d("initData: swidth=$swidth , sheight=$sheight")



        // Example: on a 2340x1080 screen with rightMinWidth 600, w is 2340 and h is 1080. lcw is
        // 4*1080/3 = 1440, and 1440+600 fits in 2340, so the left width is 1440.
        val w: Int = max(swidth, sheight)
        val h: Int = min(swidth, sheight)
        Timber.d("initData w=$w, h=$h")


        val lcw = 4 * h / 3     // 左视频区域理论宽度
        val rcw = rightMinWidth         // 右视频区域理论宽度
        Timber.d("initData lcw=$lcw, rcw=$rcw")
        // When both areas do not fit, the total is capped at w and only the left area shrinks, to
        // w - rcw. The right area keeps its minimum width.
        val scw = if (lcw + rcw > w) w else (lcw + rcw)  // 视频区域实际宽度
        val leftContainerWidth = scw - rcw  // 左视频区域实际宽度
        Timber.d("initData leftContainerWidth: $leftContainerWidth, rightContainerWidth: $rcw")


        mLeftVideoWidth = leftContainerWidth

        mRightVideoWidth = rcw

    }

    fun getLeftContainerWidth(): Int = mLeftVideoWidth

    fun getRightContainerWidth(): Int = mRightVideoWidth

    fun getContainerWidth(): Int = getLeftContainerWidth() + getRightContainerWidth()

}
