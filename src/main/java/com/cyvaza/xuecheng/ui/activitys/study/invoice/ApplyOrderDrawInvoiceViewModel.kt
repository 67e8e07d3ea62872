/*
 * Submits an invoice application for the orders shown in the view and loads the partial details of
 * the previous invoice, both through the study API. Each request has its own success and error
 * LiveData pair, exposed through getters for the view to observe. The request body is read from
 * mvpView when the call is made, and the view's business flag decides which invoice record shape
 * it carries.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.pay.ApplyDrawInvoiceResultBo
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordBusinessHttpBo
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordUserHttpBo
import com.cyvaza.xuecheng.data.bo.pay.LastTimeInvoicePartInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class ApplyOrderDrawInvoiceViewModel: BaseViewModel<ApplyOrderDrawInvoiceMvpView>() {
    private val lastTimeInvoicePartInfoSuccess: MutableLiveData<LastTimeInvoicePartInfoBo> = MutableLiveData()

    private val lastTimeInvoicePartInfoError: MutableLiveData<HttpResultException> = MutableLiveData()

    private val drawOrderInvoiceSuccess: MutableLiveData<ApplyDrawInvoiceResultBo> = MutableLiveData()
    private val drawOrderInvoiceError: MutableLiveData<HttpResultException> = MutableLiveData()

    fun drawOrderInvoice() {
        // Params are built before the request starts, so the view's values are captured at the
        // moment drawOrderInvoice is called.
        val ly = createParams()
        ly.put("invoiceRecord" , getParamPart())
        // With no view attached, this entry is null.
        ly.put("orderInvoiceDetails", mvpView?.getOrderList())
        request({
            RetrofitClient.getStudyApi().applyDrawInvoice(ly)
        }, { drawOrderInvoiceSuccess.value = it }, error = {
            drawOrderInvoiceError.value = it
        })
    }
    fun getDrawOrderInvoiceError() = drawOrderInvoiceError
    fun getDrawOrderInvoiceSuccess() = drawOrderInvoiceSuccess

    fun getLastTimeInvoicePartInfoData() {
        request({
            RetrofitClient.getStudyApi().getLastTimeInvoicePartInfo(createParams())
        }, { lastTimeInvoicePartInfoSuccess.value = it }, error = {
            lastTimeInvoicePartInfoError.value = it
        })
    }

    fun getLastTimeInvoicePartInfoError() = lastTimeInvoicePartInfoError
    fun getLastTimeInvoicePartInfoSuccess() = lastTimeInvoicePartInfoSuccess

    /**
     * Returns Any because the two record types differ: the business form carries tax, bank,
     * address and contact fields, while the personal form carries only title and email.
     */
    private fun getParamPart(): Any {
        return if (isBusinessType()) InvoiceRecordBusinessHttpBo.createBusinessInvoiceData(
            mvpView?.getUserTitle(),
            mvpView?.getUserKey(),
            mvpView?.getbbiName(),
            mvpView?.getUserBankNo(),
            mvpView?.getAddress(),
            mvpView?.getUserMobile(),
            mvpView?.getRecipient(),
            mvpView?.getUserEmail()
        ) else InvoiceRecordUserHttpBo.createUserInvoiceData(mvpView?.getUserTitle(), mvpView?.getUserEmail())
    }

    /**
     * 是否是企业身份提交
     */
     private fun isBusinessType(): Boolean {
        // With no view attached, the personal form is used.
        return if (mvpView != null) mvpView!!.isBusinessType() else false
    }
}
