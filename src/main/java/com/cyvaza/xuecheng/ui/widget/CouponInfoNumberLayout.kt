/*
 * Holds a single TextView in the colorFF7979 colour. Its text is the coupon_available_number_txt
 * string formatted with the given number, or empty after clear.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.R

/**
 * Shows how many coupons can be used on the order, e.g. "3张可用"; clear() empties it.
 */
class CouponInfoNumberLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val numberTv = TextView(context)

    init {
        gravity = Gravity.CENTER_VERTICAL
        numberTv.setTextColor(context.resources.getColor(R.color.colorFF7979))
        addView(numberTv)
    }

    fun setData(number: Long) {
        numberTv.text = context.getString(R.string.coupon_available_number_txt, number)
    }

    fun clear() {
        // Sets null rather than formatting 0, so the view shows no text at all instead of a zero
        // count.
        numberTv.text = null
    }
}
