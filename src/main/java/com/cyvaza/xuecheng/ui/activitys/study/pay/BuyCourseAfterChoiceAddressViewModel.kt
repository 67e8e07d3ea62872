/*
 * Fetches the user's default shipping address through AccountApi with a parameter map built by
 * createParams with no entries. The result is posted to defaultAddressComplete and any failure to
 * defaultAddressError, for the attached view to observe.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import androidx.lifecycle.MutableLiveData

import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.dsl.HttpResultException

class BuyCourseAfterChoiceAddressViewModel : BaseViewModel<BuyCourseAfterChoiceAddressMvpView>() {

    val defaultAddressComplete = MutableLiveData<DefaultShippingAddressBo>()

    val defaultAddressError = MutableLiveData<HttpResultException>()

    /**
     * The API client is created lazily on the first call to getAddressDefault.
     */
    private val mAccountApi: AccountApi by lazy { RetrofitClient.getAccountApi() }

    fun getAddressDefault() {
        val params = createParams()
        request({
            mAccountApi.getAddressDefault(params)
        }, {
            defaultAddressComplete.value = it
        }, error = {
            defaultAddressError.value = it
        })
    }
}
