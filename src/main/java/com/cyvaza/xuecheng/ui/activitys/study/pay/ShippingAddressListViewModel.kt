/*
 * Loads the user's shipping addresses for a list screen and lets that screen assign a chosen
 * address to an order. getLoader overrides the base list's loader and queries the account API,
 * while modifyOrderAddress calls the study API and reports the result through two LiveData fields.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 *  选择收货地址
 */
class ShippingAddressListViewModel : BaseListViewModel<ShippingAddressBo>() {

    /**
     * Both API clients are created lazily, only when first used.
     */
    private val mAccountApi: AccountApi by lazy { RetrofitClient.getAccountApi() }
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    /**
     *  重载方法，用户触发调用接口获取数据
     */
    override suspend fun getLoader(
        isRefresh: Boolean,
        param: HttpParam?
    ): HttpResult<HttpListBo<ShippingAddressBo>> {
        val lParams = createParams(*getListParam())
        if (isRefresh) { //  如果是刷新，则清除之前的参数。
            // Clearing removes every value returned by getListParam, so a refresh sends an empty
            // parameter map; a null map is skipped.
            lParams?.clear()
        }
        return mAccountApi.getAddressList(lParams)
    }

    val setOrderAddressSuccess = MutableLiveData<Any>()
    val setOrderAddressError = MutableLiveData<HttpResultException>()
    fun modifyOrderAddress(orderId: Long, addressId: Long) {
        val createParams = createParams(
            "orderId" to orderId,
            "addressId" to addressId
        )
        // On success, the returned String is posted to setOrderAddressSuccess. On failure, the
        // HttpResultException goes to setOrderAddressError.
        request<String>(
            { mStudyApi.setOrderAddress(createParams) },
            { setOrderAddressSuccess.value = it },
            error = { setOrderAddressError.value = it }
        )
    }
}
