/*
 * setViewPager builds realCount round dots and hooks a page listener onto the pager. Each
 * selection repaints every dot: the current real page gets the lit colour and the others the
 * dimmer one. realCount is kept so that later selections can be mapped back onto the dots.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * Dots for a looping pager whose adapter repeats realCount pages: one dot per real page, the one
 * for position % realCount lit. (BaseCircleIndicator of circleindicator is package-private, so
 * the dots are plain views.)
 */
class LoopCircleIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var realCount = 0

    /**
     * A single listener instance is reused. Calling setViewPager again removes it before adding
     * it, so it is never registered twice on the same pager.
     */
    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            select(position)
        }
    }

    fun setViewPager(viewPager: ViewPager, realCount: Int) {
        this.realCount = realCount
        removeAllViews()
        // This is 6 dp in pixels. Each dot also gets half that as margin on both sides, so the
        // dots sit 6 dp apart; at density 2 that gives 12 px dots with 6 px margins.
        val dotSize = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until realCount) {
            addView(View(context), LayoutParams(dotSize, dotSize).apply { setMargins(dotSize / 2, 0, dotSize / 2, 0) })
        }
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
        // Lights the dot for the pager's current item right away, because the listener only hears
        // about later changes.
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        // With no real pages there are no dots, and the modulo below would divide by zero, so
        // nothing is done.
        if (realCount <= 0) return
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                // Maps a repeated position to its real page; with realCount 3, position 7 lights
                // dot 1.
                setColor(if (i == position % realCount) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            }
        }
    }
}
