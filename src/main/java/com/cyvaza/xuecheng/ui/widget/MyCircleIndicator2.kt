/*
 * Exposes CircleIndicator2's animatePageSelected under the name onPageSelected. A scroll listener
 * can then move the indicator to a position it has worked out itself.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import me.relex.circleindicator.CircleIndicator2

/**
 * Circle indicator of a snapping RecyclerView whose page a scroll listener selects
 * (IndicatorScrollListener).
 */
class MyCircleIndicator2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CircleIndicator2(context, attrs) {

    fun onPageSelected(position: Int) = animatePageSelected(position)
}
