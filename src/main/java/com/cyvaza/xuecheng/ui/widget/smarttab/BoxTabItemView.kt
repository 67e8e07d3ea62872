/*
 * The three children share one FrameLayout: the title is centred over the full height, the corner
 * mark sits at bottom centre and the unread badge at the top end corner.
 */
package com.cyvaza.xuecheng.ui.widget.smarttab

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * One tab of BoxSmartTabLayout: the title, a corner mark (slideView) and an unread count badge.
 */
class BoxTabItemView(context: Context) : FrameLayout(context) {
    val textTab = TextView(context).apply { gravity = Gravity.CENTER }
    /**
     * The mark and the badge start INVISIBLE, so they take layout space but show nothing until
     * another class changes them.
     */
    val slideView = ImageView(context).apply { visibility = INVISIBLE }
    val unCountTv = TextView(context).apply { visibility = INVISIBLE; textSize = 10f }

    init {
        addView(textTab, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(slideView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        addView(unCountTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP or Gravity.END))
    }
}
