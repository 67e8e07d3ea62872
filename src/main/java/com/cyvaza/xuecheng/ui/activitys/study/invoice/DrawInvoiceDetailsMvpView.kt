/*
 * Gives the invoice-details view model the id of the record to load.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import com.cyvaza.xuecheng.common.base.BaseMvpView

/**
 * The invoice record whose details load; may be null.
 */
interface DrawInvoiceDetailsMvpView : BaseMvpView {

    fun getRecordId(): Long?

}
