/*
 * Supplies a presenter with a nullable order id and nothing else.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface RefundAppliedMvpView : BaseMvpView {

    fun getOrderId(): Long?

}
