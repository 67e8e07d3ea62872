/*
 * A main-thread Handler reposts scrollTask every interval ms, and each run moves to the next page
 * with a smooth scroll. The init block replaces ViewPager's private mScroller with a Scroller that
 * multiplies every duration by autoScrollDurationFactor, so the factor also slows swipes and other
 * setCurrentItem calls. startAutoScroll and stopAutoScroll manage the single pending post, and
 * detaching from the window cancels it.
 */
package com.cyvaza.xuecheng.ui.widget.banner

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.Scroller
import androidx.viewpager.widget.ViewPager

/**
 * Banner pager that moves on to the next page every interval ms once startAutoScroll is called,
 * with page changes slowed by the scroll duration factor.
 */
class AutoBannerPagerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    var interval: Long = 4000
    private var autoScrollDurationFactor = 1.0
    private var borderAnimation = true
    private val scrollHandler = Handler(Looper.getMainLooper())
    private val scrollTask = object : Runnable {
        override fun run() {
            val count = adapter?.count ?: 0
            if (count > 1) {
                // With 5 pages on page 4, (4 + 1) % 5 gives 0, so the banner wraps to the first
                // page; with one page or none it stays put but keeps rescheduling.
                setCurrentItem((currentItem + 1) % count, true)
            }
            scrollHandler.postDelayed(this, interval)
        }
    }

    init {
        try {
            // If the field lookup or set throws, the exception is dropped and the stock scroller
            // keeps its unscaled durations.
            val field = ViewPager::class.java.getDeclaredField("mScroller")
            field.isAccessible = true
            field.set(this, object : Scroller(context, DecelerateInterpolator()) {
                override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
                    super.startScroll(startX, startY, dx, dy, (duration * autoScrollDurationFactor).toInt())
                }
            })
        } catch (ignored: Exception) {
        }
    }

    fun setAutoScrollDurationFactor(factor: Double) {
        autoScrollDurationFactor = factor
    }

    /**
     * Whether the edge glow shows when the first or last page is dragged further.
     */
    fun setBorderAnimation(enable: Boolean) {
        borderAnimation = enable
        overScrollMode = if (enable) OVER_SCROLL_ALWAYS else OVER_SCROLL_NEVER
    }

    fun startAutoScroll() {
        // Removing first makes a repeated start restart the delay rather than run two loops.
        scrollHandler.removeCallbacks(scrollTask)
        scrollHandler.postDelayed(scrollTask, interval)
    }

    fun stopAutoScroll() {
        scrollHandler.removeCallbacks(scrollTask)
    }

    override fun onDetachedFromWindow() {
        stopAutoScroll()
        super.onDetachedFromWindow()
    }
}
