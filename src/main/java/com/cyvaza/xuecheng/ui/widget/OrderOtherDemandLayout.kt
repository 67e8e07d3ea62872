package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo

/**
 * The order's refund block on the order details: shows the refund status text of the order,
 * hidden while the order has no refund status.
 */
class OrderOtherDemandLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var orderId: Long = 0
    private val statusTv = TextView(context)

    init {
        orientation = VERTICAL
        addView(statusTv)
        visibility = View.GONE
    }

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    fun setRefundStatusData(bo: RefundStatusBo?) {
        // The status only belongs to this order when the ids match (0 means not given).
        val text = bo?.takeIf { it.orderId == 0L || it.orderId == orderId }?.statusText
        statusTv.text = text
        visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }
}
