/*
 * Loads refund-application details and submits refund requests, choosing between whole-order and
 * partial (per order item) endpoints from the attached view's isPartRefund flag. Order id, reason,
 * remark and item ids are read from the view on each call rather than stored here. Results and
 * failures are posted to separate LiveData fields for the view to observe, and both detail
 * requests share one error field.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedBo
import com.cyvaza.xuecheng.data.bo.study.ApplyRefundDetailedPartBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.dsl.HttpResultException

class ApplyFefundViewModel : BaseViewModel<ApplyFefundMvpView>() {

    val applyForRefundDescSuccess = MutableLiveData<ApplyRefundDetailedBo>()

    val applyForPartRefundDescSuccess = MutableLiveData<ApplyRefundDetailedPartBo>()

    val applyForRefundDescError = MutableLiveData<HttpResultException>()

    val applyRefundDataSuccess = MutableLiveData<RefundStatusBo>()

    val applyRefundDataError = MutableLiveData<HttpResultException>()

    /**
     * The API client is created on the first request, not when the view model is constructed.
     */
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    //是否为部分退款
    private val isPartRefund: Boolean
        get() {
            // With no view attached this reads false, so the full-refund endpoints are used.
            return mvpView?.isPartRefund ?: false
        }

    /**
     * 申请退款
     */
    fun applyRefund() {
        val params = createParams(
            "orderId" to mvpView?.orderId,
            "reason" to mvpView?.reason
        ).apply {
            // The remark key is sent only when the view's remark is non-null and non-empty, so a
            // blank remark omits it entirely.
            mvpView?.remark?.run {
                if (!TextUtils.isEmpty(this)) {
                    put("remark", this)
                }
            }
            // Item ids go only into partial requests, matching the applyPartRefund endpoint chosen
            // below.
            if (isPartRefund) {
                //部分退款
                put("orderItemIds", mvpView?.orderItemIds)
            }
        }
        request({
            // The flag is read again inside the request block, so the endpoint follows the view's
            // flag at the time the request runs.
            if (isPartRefund) mStudyApi.applyPartRefund(params) else mStudyApi.applyRefund(params)
        }, {
            applyRefundDataSuccess.value = it
        }, error = {
            applyRefundDataError.value = it
        })
    }

    //请求详情界面的数据-部分退款
    fun getApplyForPartRefundDesc() {
        val params = createParams(
            "orderId" to mvpView?.orderId,
            "orderItemIds" to mvpView?.orderItemIds
        )
        request({
            mStudyApi.getApplyForPartRefundDesc(params)
        }, {
            applyForPartRefundDescSuccess.value = it
        }, error = {
            applyForRefundDescError.value = it
        })
    }

    //请求详情界面的数据-全额退款
    fun getApplyForRefundDescData() {
        val params = createParams(
            "orderId" to mvpView?.orderId
        )
        request({
            mStudyApi.getApplyForRefundDescData(params)
        }, {
            applyForRefundDescSuccess.value = it
        }, error = {
            applyForRefundDescError.value = it
        })
    }

    fun getData() {
        // The detail endpoint is chosen the same way as in applyRefund, so details and submission
        // stay on the same refund type.
        if (isPartRefund) {
            getApplyForPartRefundDesc()
        } else {
            getApplyForRefundDescData()
        }
    }
}
