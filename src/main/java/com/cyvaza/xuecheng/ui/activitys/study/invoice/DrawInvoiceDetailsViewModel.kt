/*
 * Loads the details of one invoice record. loadInvoiceRecordDetails takes the record ID from the
 * attached view and sends it in the request parameters. The loaded record goes to
 * recordDetailsSuccess and any failure goes to recordDetailsError, for the view to observe.
 */
package com.cyvaza.xuecheng.ui.activitys.study.invoice

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.pay.InvoiceRecordDetailsBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class DrawInvoiceDetailsViewModel : BaseViewModel<DrawInvoiceDetailsMvpView>() {

    val recordDetailsSuccess = MutableLiveData<InvoiceRecordDetailsBo>()

    val recordDetailsError = MutableLiveData<HttpResultException>()

    /**
     * 获取发票记录详情
     * */
    fun loadInvoiceRecordDetails() {
        val paramsMap = createParams().apply {
            // 发票记录ID
            put("recordId", mvpView?.getRecordId())
        }
        request(loader = {
            RetrofitClient.getStudyApi().getInvoiceRecordDetails(paramsMap)
        }, success = {
            recordDetailsSuccess.value = it
        }, error = {
            recordDetailsError.value = it
        })
    }

}
