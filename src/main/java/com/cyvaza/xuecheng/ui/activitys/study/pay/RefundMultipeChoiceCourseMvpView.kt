/*
 * Exposes the order id that the refund course picker loads.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * The order whose courses can be chosen for a refund; may be null.
 */
interface RefundMultipeChoiceCourseMvpView : BaseMvpView {

    val orderId: Long?

}
