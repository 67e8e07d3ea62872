/*
 * A view contract that gives the view model the current page value.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

interface MyCouponMvpView : BaseMvpView {

    val page: Int
}
