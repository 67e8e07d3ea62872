package com.cyvaza.xuecheng.ui.activitys.study.invoice

import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.data.bo.pay.DrawInvoiceIntentBo

/**
 * The invoice form: the screen gives its fields under its own names, and the view model reads
 * them under the names of the invoice record it sends.
 */
interface ApplyOrderDrawInvoiceMvpView : BaseMvpView {

    fun getUserTitle(): String?

    fun getUserKey(): String?

    fun getUserEmail(): String?

    fun getAddress(): String?

    fun getUserMobile(): String?

    fun isBusinessType(): Boolean

    fun getbbiName(): String?

    fun getbbiCode(): Int?

    fun getUserBankNo(): String?

    fun getOrderList(): List<DrawInvoiceIntentBo>?

    fun getInvoiceTitle(): String? = getUserTitle()

    fun getTaxNumber(): String? = getUserKey()

    fun getBankName(): String? = getbbiName()

    fun getBankAccount(): String? = getUserBankNo()

    fun getPhone(): String? = getUserMobile()

    /** The form has no recipient field, so none is sent. */
    fun getRecipient(): String? = null

    fun getEmail(): String? = getUserEmail()

    fun isBusiness(): Boolean = isBusinessType()

    fun getOrderInvoiceDetails(): List<DrawInvoiceIntentBo>? = getOrderList()

}
