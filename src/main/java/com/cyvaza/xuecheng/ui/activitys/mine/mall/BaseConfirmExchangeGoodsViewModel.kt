/*
 * Loads the data for the exchange confirmation screen and publishes it through LiveData that the
 * view reads. getData picks a path from the view's exchange type. Type 1 fetches course details,
 * then the default shipping address, then publishes the course. Any other type fetches only the
 * address. A failed request posts its exception to the common error LiveData, and the chain stops
 * there.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.CourseInfoDataBo
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.AccountApi
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.dsl.HttpResultException

class BaseConfirmExchangeGoodsViewModel : BaseViewModel<BaseConfirmExchangeGoodsMvpView>() {

    /**
     * Both APIs are created lazily, so no client is obtained until the first request uses it.
     */
    private val mAccountApi: AccountApi by lazy { RetrofitClient.getAccountApi() }
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    private val defaultAddressComplete = MutableLiveData<DefaultShippingAddressBo>()
    fun getDefaultAddressComplete() = defaultAddressComplete

    private val courseProductDetailsComplete = MutableLiveData<CourseInfoDataBo>()
    fun getCourseProductDetailsComplete() = courseProductDetailsComplete

    private val commonError = MutableLiveData<HttpResultException>()
    fun getCommonError() = commonError

    fun exchangeGoods() {}

    fun getCourseData() {
        val params = createParams(
            "productId" to 5077//课程ID
        )
        request(
            loader = {
                mStudyApi.getCourseProductDetailsData(params)
            },
            success = {
                getAddressDefault(true, it)
            },
            error = {
                commonError.value = it
            }
        )
    }

    // Optionally loads the default address first; the course data is published afterwards.
    private fun getAddressDefault(isNeedLoadAddressData: Boolean, courseData: CourseInfoDataBo?) {
        if (isNeedLoadAddressData) {
            // On success the method calls itself with false, so the second pass only publishes
            // courseData.
            request(success = {
                defaultAddressComplete.value = it
                getAddressDefault(false, courseData)
            }, error = {
                commonError.value = it
            }, loader = { mAccountApi.getAddressDefault(createParams()) })
        } else {
            // When courseData is null, as on the entity path, the course LiveData gets no value.
            courseData?.let { courseProductDetailsComplete.value = it }
        }
    }

    fun getData() {
        if (getExchangeType() == 1) {
            getCourseData()
        } else {
            getEntityData()
        }
    }

    private fun getEntityData() {
        getAddressDefault(true, null)
    }

    /**
     * Falls back to 1, the course path, when no view is attached.
     */
    fun getExchangeType() = mvpView?.exchangeType ?: 1

}
