/*
 * Builds a status text and a refund button in code, and stays hidden until setRefundStatusData
 * receives a status for this order. setOrderId should be called before the status data arrives and
 * before the button is tapped. Both the id check and the refund screen started by the button read
 * orderId.
 */
package com.cyvaza.xuecheng.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.cyvaza.xuecheng.ui.activitys.study.pay.RefundMultipeChoiceCourseActivity

/**
 * The order's refund block on the order details (shown for a paid order): the refund status text
 * once a refund was applied for, else the button that starts one (choosing the order's courses).
 */
class OrderOtherDemandLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var orderId: Long = 0
    private val statusTv = TextView(context)
    private val applyRefundTv = TextView(context).apply {
        text = "申请退款"
        setPadding(0, 24, 0, 24)
        // orderId is read when the button is tapped, not when it is built, so the latest
        // setOrderId is the one used.
        setOnClickListener { RefundMultipeChoiceCourseActivity.companion.start(context, orderId) }
    }

    init {
        orientation = VERTICAL
        addView(statusTv)
        addView(applyRefundTv)
        visibility = View.GONE
    }

    fun setOrderId(orderId: Long) {
        this.orderId = orderId
    }

    fun setRefundStatusData(bo: RefundStatusBo?) {
        // The status only belongs to this order when the ids match (0 means not given).
        val refund = bo?.takeIf { it.orderId == 0L || it.orderId == orderId }
        statusTv.text = refund?.statusText
        // The status text appears only when it is non-empty, so a status of 0 with no text shows
        // just the button.
        statusTv.visibility = if (refund?.statusText.isNullOrEmpty()) View.GONE else View.VISIBLE
        // status 0: no refund applied for yet
        applyRefundTv.visibility = if (refund != null && refund.status == 0) View.VISIBLE else View.GONE
        visibility = if (refund == null) View.GONE else View.VISIBLE
    }
}
