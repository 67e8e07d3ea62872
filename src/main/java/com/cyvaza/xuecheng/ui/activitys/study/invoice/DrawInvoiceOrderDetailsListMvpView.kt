/*
 * Declares what a screen supplies so its view model knows which orders to list: a record id, a
 * not-yet-invoiced flag and the order intents.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo

/**
 * Either the orders not yet invoiced (from their intents) or the orders of one invoice record.
 */
interface DrawInvoiceOrderDetailsListMvpView : BaseMvpView {

    fun getRecordId(): Long?

    fun isUnInvoiced(): Boolean

    fun getOrderIds(): MutableList<DrawInvoiceIntentBo>?

}
