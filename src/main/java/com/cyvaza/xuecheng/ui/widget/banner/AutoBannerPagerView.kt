package com.cyvaza.xuecheng.ui.widget.banner

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

/**
 * A banner pager that turns to the next page every [interval] ms once startAutoScroll is called,
 * until it is detached.
 */
class AutoBannerPagerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var interval: Long = 4000L

    private var mBorderAnimation = true
    private var mScrollDurationFactor = 1.0

    private val mScrollRunnable = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                setCurrentItem((currentItem + 1) % count, true)
            }
            postDelayed(this, interval)
        }
    }

    fun setBorderAnimation(borderAnimation: Boolean) {
        mBorderAnimation = borderAnimation
        overScrollMode = if (borderAnimation) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    fun setAutoScrollDurationFactor(factor: Double) {
        mScrollDurationFactor = factor
    }

    fun startAutoScroll() {
        removeCallbacks(mScrollRunnable)
        postDelayed(mScrollRunnable, interval)
    }

    fun stopAutoScroll() {
        removeCallbacks(mScrollRunnable)
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }
}
