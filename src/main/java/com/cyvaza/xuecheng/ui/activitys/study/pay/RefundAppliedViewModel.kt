/*
 * Requests the refund-application result for the order id that the attached view supplies, and
 * publishes the outcome on one of two LiveData fields: the result object on success, or the
 * HttpResultException on failure. The Study API client is created lazily on the first request.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundResultBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * 申请退款
 */
class RefundAppliedViewModel : BaseViewModel<RefundAppliedMvpView>() {

    val applyRefundResultSuccess = MutableLiveData<ApplyRefundResultBo>()
    val applyRefundResultError = MutableLiveData<HttpResultException>()

    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    fun getApplyRefundResultData() {
        // When no view is attached, the orderId argument is null.
        val params = createParams("orderId" to mvpView?.getOrderId())
        request({ mStudyApi.getApplyRefundResultData(params) }, {
            applyRefundResultSuccess.value = it
        }, error = {
            applyRefundResultError.value = it
        })
    }

}
