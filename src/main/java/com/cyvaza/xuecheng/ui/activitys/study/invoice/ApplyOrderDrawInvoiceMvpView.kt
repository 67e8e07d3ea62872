/*
 * The invoice application screen implements this so its view model can pull each form value on
 * demand. Text fields return String?, so a field without a value can come back null. getOrderList
 * gives the orders to invoice, and it may also be null.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo

/**
 * The invoice form: its fields as the view model reads them when it sends the invoice record.
 */
interface ApplyOrderDrawInvoiceMvpView : BaseMvpView {

    fun getUserTitle(): String?

    fun getUserKey(): String?

    fun getUserEmail(): String?

    fun getAddress(): String?

    fun getUserMobile(): String?

    fun isBusinessType(): Boolean

    fun getbbiName(): String?

    fun getbbiCode(): String?

    fun getUserBankNo(): String?

    fun getOrderList(): List<DrawInvoiceIntentBo>?

    /** Read for a business invoice; the form of this version has no recipient field. */
    fun getRecipient(): String?

}
