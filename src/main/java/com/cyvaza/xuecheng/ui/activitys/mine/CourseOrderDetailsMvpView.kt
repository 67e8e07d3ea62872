/*
 * View contract giving nullable order and address ids and the order type.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface CourseOrderDetailsMvpView : BaseMvpView {
    fun getOrderId(): Long?

    fun getAddressId(): Long?

    fun getOrderType(): Int
}
