/*
 * Supplies a presenter with an address id and an order id, both nullable.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface BuyCourseSuccessedMvpView : BaseMvpView {
    fun getAddressId(): Long?
    fun getOrderId(): Long?
}
