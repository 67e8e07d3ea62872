/*
 * The transport screen implements this so the code that loads the shipment can read which order to
 * show.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * View for the material transport screen; the order id is null when none was given.
 */
interface StudyMaterialTransportMvpView : BaseMvpView {
    fun getOrderId(): Long?
}
