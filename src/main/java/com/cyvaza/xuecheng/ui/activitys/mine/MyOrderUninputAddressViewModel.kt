/*
 * Loads one page of orders awaiting an address for a list screen. getLoader builds parameters from
 * the base list settings, adds the view's list type and returns the StudyApi paged result to the
 * base list model.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.CourseOrderUninputAddressBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi

/**
 * @desc    待地址列表
 */
class MyOrderUninputAddressViewModel: BaseListViewModel<CourseOrderUninputAddressBo>() {

    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<CourseOrderUninputAddressBo>> {
        // The cast throws unless the attached view is a MyOrderUninputAddressMvpView.
        val mvpView = mvpView as MyOrderUninputAddressMvpView
        return createParams(*getListParam()).run {
            if (isRefresh) {
                clear()
            }
            // Added after the optional clear, so the type is still sent on a refresh.
            put("type", mvpView.listType())
            mStudyApi.getUninputAddressOrderList(this)
        }
    }

}
