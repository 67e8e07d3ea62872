package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager

/**
 * Dots under a looping pager: one per real page, the page shown (position % size) highlighted.
 */
class LoopCircleIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private var mSize = 0

    fun setViewPager(viewPager: ViewPager, size: Int) {
        mSize = size
        removeAllViews()
        val dotSize = (6 * resources.displayMetrics.density).toInt()
        for (i in 0 until size) {
            addView(View(context), LayoutParams(dotSize, dotSize).apply { setMargins(dotSize / 2, 0, dotSize / 2, 0) })
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                select(position)
            }
        })
        select(viewPager.currentItem)
    }

    private fun select(position: Int) {
        if (mSize <= 0) return
        for (i in 0 until childCount) {
            getChildAt(i).background = GradientDrawable().apply {
                shape = GradientDrawable.OVAL
                setColor(if (i == position % mSize) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            }
        }
    }
}
