/*
 * Counts rapid clicks and calls back once the count reaches clickTimes; a pause of more than one
 * second after any click resets the count to zero.
 */
package com.cyvaza.xuecheng.helper

import android.os.Handler

import timber.log.Timber

/**
 * 连续点击计划helper
 */
class ClickTimesHelper(
    var clickTimes: Int = 7,
    var onClickTimesCallback: OnClickTimesCallback? = null
) {

    private var currentClickTimes = 0
    private val resetClickTimesTask = object : Runnable {
        override fun run() {
            Timber.d("resetTask: $this")
            currentClickTimes = 0
        }
    }
    private val handler = Handler()

    fun click() {
        currentClickTimes++
        handler.removeCallbacks(resetClickTimesTask)
        handler.postDelayed(resetClickTimesTask, 1000)

        Timber.d("$currentClickTimes $clickTimes")

        // The count is not cleared here, so with 7, clicks 7, 8 and 9 inside the window each fire
        // the callback.
        if (currentClickTimes >= clickTimes) {
            onClickTimesCallback?.onClickTimes()
        }
    }

    interface OnClickTimesCallback {
        fun onClickTimes()
    }
}
