/*
 * Loads a course order's details and, only when that order still needs a shipping address, then
 * fetches the account's default address. The order is published first and the address second.
 * Every outcome is reported through paired success and error LiveData fields. setOrderAddress is a
 * separate request that sends the view's current order and address ids.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class BuyCourseSuccessedViewModel : BaseViewModel<BuyCourseSuccessedMvpView>() {

    val courseOrderDetailsSuccess = MutableLiveData<CourseOrderBo>()
    /**
     * Receives failures from both the details request and the default-address request, so an
     * address failure reports an error even though the order loaded.
     */
    val courseOrderDetailsError = MutableLiveData<HttpResultException>()
    val defaultAddressComplete = MutableLiveData<DefaultShippingAddressBo>()
    val defaultAddressError = MutableLiveData<HttpResultException>()
    val setOrderAddressSuccess = MutableLiveData<Any>()
    val setOrderAddressError = MutableLiveData<HttpResultException>()

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }
    private val mAccountApi by lazy { RetrofitClient.getAccountApi() }


    /***
     * 查询默认地址
     */
    private fun getAddressDefault(data: CourseOrderBo) {
        // When no address is needed, the order is published at once and no address request is
        // made.
        if (!data.isNeedSetAddressData()) {
            courseOrderDetailsSuccess.value = data
            return
        }

        val params = createParams()
        request(
            loader = { mAccountApi.getAddressDefault(params) },
            success = {
                courseOrderDetailsSuccess.value = data
                defaultAddressComplete.value = it
            },
            error = {
                courseOrderDetailsError.value = it
            })
    }

    /***
     * 获取订单详情
     */
    fun getCourseOrderDetails() {
        // If no view is attached, the safe call passes null as the order id.
        val params = createParams("orderId" to mvpView?.getOrderId())
        request(
            loader = { mStudyApi.getCourseOrderDetails(params) },
            success = { getAddressDefault(it) },
            error = { courseOrderDetailsError.value = it })
    }



    /**
     * Reads both ids from the view at call time and passes the response unchanged to
     * setOrderAddressSuccess.
     */
    fun setOrderAddress(){
        val params = createParams(
            "orderId" to  mvpView?.getOrderId(),
            "addressId" to mvpView?.getAddressId()
        )
        request(
            loader = { mStudyApi.setOrderAddress(params) },
            success = { setOrderAddressSuccess.value = it },
            error = {
                setOrderAddressError.value = it
            })

    }
}
