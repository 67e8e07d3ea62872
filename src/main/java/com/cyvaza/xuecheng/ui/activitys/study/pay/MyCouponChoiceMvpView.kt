/*
 * Supplies a presenter with a nullable product id for choosing a coupon.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface MyCouponChoiceMvpView : BaseMvpView {
    fun getProductId(): Long?

}
