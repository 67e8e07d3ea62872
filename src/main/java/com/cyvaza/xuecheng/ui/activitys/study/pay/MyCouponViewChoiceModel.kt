/*
 * Loads the coupons usable for one product by calling the study API with the product id taken from
 * the screen.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi

class MyCouponViewChoiceModel : BaseListViewModel<CouponBo>()
{
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    override suspend fun getLoader(
        isRefresh: Boolean, param: HttpParam?
    ): HttpResult<HttpListBo<CouponBo>>
    {
        val params = createParams(*getListParam())
        // On refresh, the base list parameters are cleared, so the request carries only productId.
        // The view must implement MyCouponChoiceMvpView, or the cast on the next line fails.
        if(isRefresh)
            params.clear()
        params["productId"] = (mvpView as MyCouponChoiceMvpView).getProductId()
        return mStudyApi.getCouponCourseAvailable(params)
    }
}
