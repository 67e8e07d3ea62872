/*
 * Supplies product, pay amount, coupon and sku ids, each nullable, plus a non-null flag for
 * unlocking other courses.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.BaseMvpView

// 确认购买字段
interface ConfirmBuyCourseOrderMvpView : BaseMvpView {
    fun getProductId(): Long?
    fun getPayAmount(): Long?
    fun getUserCouponId(): Long?
    fun getSkuIds(): MutableList<Long>?
    fun isUnlockOtherCourse(): Boolean
}
