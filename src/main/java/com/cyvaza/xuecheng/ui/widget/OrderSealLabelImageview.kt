/*
 * Offers two setters for two kinds of card. Each either shows the refund seal drawable and makes
 * the view visible, or clears the image and hides the view.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo

/**
 * The seal stamped on an order's course card: the big "refunded" seal once a refund of the order
 * went through (status 2), hidden otherwise.
 */
class OrderSealLabelImageview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /** The same refund seal on a bought course's card, hidden for a course that was not refunded. */
    fun setCourseDataSmallIcon(course: CourseInfoBo?) {
        // A null course, or one whose isRefund is not true, clears and hides the seal.
        if (course?.isRefund == true) {
            setImageResource(R.drawable.order_seal_refund_a)
            visibility = VISIBLE
        } else {
            setImageDrawable(null)
            visibility = GONE
        }
    }

    fun setCourseOrderDataBigIcon(order: CourseOrderBo) {
        // The seal shows when any status in the list is 2 and belongs to this order, either by a
        // matching id or by id 0. A null or empty list hides it. On order 5, the statuses [0 for
        // order 5, 2 for order 0] show the seal.
        val refunded = order.refundStatusList?.any { it.status == 2 && (it.orderId == 0L || it.orderId == order.orderId) } ?: false
        if (refunded) {
            setImageResource(R.drawable.order_seal_refund_a)
            visibility = VISIBLE
        } else {
            setImageDrawable(null)
            visibility = GONE
        }
    }
}
