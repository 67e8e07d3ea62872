package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * Supplies the order id, refund key and refund explanation text; each may be null.
 */
interface ApplyFefundMvpView : BaseMvpView {

    // 获取订单id
    fun OrderId(): Long?

    // 获取 退款key
    fun getRefundKey(): Long?

    // 获取 退款说明 文字
    fun getRefundExplainText(): String?
}
