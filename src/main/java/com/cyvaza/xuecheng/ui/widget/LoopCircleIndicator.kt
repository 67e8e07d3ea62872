package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.BaseCircleIndicator

/**
 * Dots for a looping pager whose adapter repeats realCount pages: one dot per real page, the one
 * for position % realCount lit.
 */
class LoopCircleIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : BaseCircleIndicator(context, attrs) {

    private var realCount = 0

    private val pageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) {
            if (realCount > 0) animatePageSelected(position % realCount)
        }
    }

    fun setViewPager(viewPager: ViewPager, realCount: Int) {
        this.realCount = realCount
        createIndicators(realCount, if (realCount > 0) viewPager.currentItem % realCount else 0)
        viewPager.removeOnPageChangeListener(pageChangeListener)
        viewPager.addOnPageChangeListener(pageChangeListener)
    }
}
