/*
 * Loads pages of refundable course items for one order and serves as the list loader of a
 * BaseListViewModel. Each call builds its parameters from the base list parameters, then adds the
 * order id that the attached view exposes.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

/**
 * 选择退款的课程
 */
class RefundMultipeChoiceCourseViewModel: BaseListViewModel<RefundCourseOrderBo>() {
    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<RefundCourseOrderBo>> {
        val httpParam = createParams(*getListParam())
        // On refresh the list parameters are dropped, so only orderId is sent.
        if (isRefresh){
            httpParam.clear()
        }
        // The attached view must be a RefundMultipeChoiceCourseMvpView, or this cast throws.
        httpParam["orderId"] = (mvpView as RefundMultipeChoiceCourseMvpView).orderId
        return RetrofitClient.getStudyApi().listCourseOrderItems(httpParam)
    }
}
