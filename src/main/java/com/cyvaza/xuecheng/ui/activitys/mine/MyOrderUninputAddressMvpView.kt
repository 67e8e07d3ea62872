/*
 * The screen implements this so the loading code can read its list type when the request is made.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * List type sent as "type" when the orders without an address load.
 */
interface MyOrderUninputAddressMvpView : BaseMvpView {

    fun listType(): Int

}
