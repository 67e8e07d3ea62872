/*
 * Loads the order details of a booked course: getCourseOrderDetails takes the order id from the
 * attached view and calls the study API through the base request helper. It then posts the result,
 * or the HttpResultException, to one of the two LiveData fields the screen observes.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class CourseAppointmentSuccessViewModel : BaseViewModel<CourseAppointmentSuccessMvpView>() {
    val courseOrderDetailsSuccess = MutableLiveData<CourseOrderBo>()
    val courseOrderDetailsError = MutableLiveData<HttpResultException>()

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    /**
     * 获取预约课程的订单详情
     */
    fun getCourseOrderDetails() {
        // If no view is attached, the orderId value is null.
        val params = createParams(
                "orderId" to mvpView?.getOrderId()
        )
        request({ mStudyApi.getCourseOrderDetails(params) }, {
            courseOrderDetailsSuccess.value = it
        }, error = {
            courseOrderDetailsError.value = it
        }
        )
    }
}
