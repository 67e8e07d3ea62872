package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi

/**
 *
 * @desc    我的订单
 */
class MyOrderViewModel: BaseListViewModel<CourseOrderBo>() {

    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }


    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<CourseOrderBo>> {
        // The attached view must implement MyOrderMvpView; otherwise this cast throws
        // ClassCastException.
        val mvpView = mvpView as MyOrderMvpView
        return createParams(*getListParam()).run {
            if (isRefresh) {
                clear()
            }
            // "type" is added after clear(), so refreshing never drops the list type from the
            // request.
            put("type", mvpView.listType())
            mStudyApi.getCourseOrderList(this)
        }
    }

}
