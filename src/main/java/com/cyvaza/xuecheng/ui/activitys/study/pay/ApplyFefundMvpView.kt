package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * Supplies the order id, the chosen refund reason (its key), the refund explanation text and, for
 * a refund of some courses, their order item ids; each may be null.
 */
interface ApplyFefundMvpView : BaseMvpView {

    // 获取订单id
    val orderId: Long?

    // 获取 退款key
    val reason: Long?

    // 获取 退款说明 文字
    val remark: String?

    // 是否为部分退款
    val isPartRefund: Boolean

    // 部分退款的课程
    val orderItemIds: List<Long>?
}
