package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.CouponBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi

/**
 * @desc    我的优惠券
 */
class MyCouponViewModel: BaseListViewModel<CouponBo>() {

    /**
     * Lazy, so the service is only fetched on the first load.
     */
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<CouponBo>> {
        // The attached view must implement MyCouponMvpView; any other view makes this cast throw
        // ClassCastException.
        val mvpView = mvpView as MyCouponMvpView
        return createParams(*getListParam()).run {
            if (isRefresh) {
                clear()
            }
            // type 2 loads the exchange coupons
            if (mvpView.couponType() == 2) {
                mStudyApi.getCouponAll(this)
            } else {
                mStudyApi.getCouponAvailable(this)
            }
        }
    }
}
