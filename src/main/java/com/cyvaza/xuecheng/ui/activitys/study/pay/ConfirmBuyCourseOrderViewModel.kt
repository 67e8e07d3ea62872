/*
 * Backs the course purchase confirmation screen. It reads the product id, amount, SKU ids, coupon
 * id and unlock flag from the attached view, builds request parameter maps and sends them through
 * the study API. Each request reports its outcome by setting one of the LiveData fields below. The
 * unlock flag chooses between the unlock details request and the regular details request in
 * getData. It also chooses between sending buySurplus or skuIds when an order is created. With no
 * view attached, values read from it are null and the flag reads as false.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.CouponAvailableCountDataBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoDataBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi

import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.utils.isNotNullOrEmpty

class ConfirmBuyCourseOrderViewModel : BaseViewModel<ConfirmBuyCourseOrderMvpView>() {
    /* 获取课程商品详情Data */
    val courseProductDetailsComplete = MutableLiveData<CourseInfoDataBo>()

    /* 获取课程解锁商品信息 */
    val courseProductUnlockDetailsComplete = MutableLiveData<CourseInfoBo>()

    /* 获取课程商品详情Data错误回调（失败） */
    val courseProductDetailsError = MutableLiveData<HttpResultException>()

    /* 获取创建订单complete（成功） */
    val createCourseOrderComplete = MutableLiveData<CourseOrderBo>()

    /* 获取创建订单错误回调（失败） */
    val createCourseOrderError = MutableLiveData<HttpResultException>()

    /* 获取优惠券可用数量成功 */
    val couponAvailableCountSuccess = MutableLiveData<CouponAvailableCountDataBo>()

    /* 获取优惠券可用数量失败 */
    val couponAvailableCountError = MutableLiveData<HttpResultException>()

    /**
     * 获取接口对象实例
     */
    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    /**
     * 获取sku Ids
     */
    fun getSkuIds(): MutableList<Long>? = mvpView?.getSkuIds()

    /**
     * 是否解锁其他套餐课
     */
    fun isUnlockOtherCourse(): Boolean = mvpView?.isUnlockOtherCourse() ?: false

    /**
     * 创建订单
     */
    fun createCourseOrder() {
        val params = createParams(
            "productId" to mvpView?.getProductId(),
            "payAmount" to mvpView?.getPayAmount()
        )

        // When unlocking other courses, buySurplus is set to 1 and skuIds are never sent, even if
        // the view returns some.
        if (isUnlockOtherCourse()) {
            params["buySurplus"] = 1
        } else {
            // 是否创建sku参数（即商品是否有sku）
            val skuIds = getSkuIds()
            // A null or empty SKU list leaves the skuIds key out entirely rather than sending an
            // empty value.
            if (skuIds.isNotNullOrEmpty()) {
                params["skuIds"] = skuIds
            }
        }

        // Only a positive coupon id is attached, wrapped as a one-element list. A null, zero or
        // negative id means no coupon is sent.
        mvpView?.getUserCouponId()?.let { userCouponId ->
            if (userCouponId > 0) {
                params["userCouponIds"] = arrayListOf(userCouponId)
            }
        }

        request({ mStudyApi.createCourseOrder(params) }, { courseOrderBo ->
            createCourseOrderComplete.value = courseOrderBo
        }, error = { httpResultException ->
            if (TextUtils.isEmpty(httpResultException.msg)) {
                // Falls back to a fixed message so observers of createCourseOrderError always
                // receive non-empty text.
                httpResultException.msg = "创建订单失败"
            }

            createCourseOrderError.value = httpResultException
        })
    }

    /**
     * 获取优惠券可用的数量
     */
    fun getCouponAvailableCount() {
        val params = createParams(
            "productId" to mvpView?.getProductId()
        )

        // Coupon count failures go to their own LiveData, separate from order and details errors.
        request({ mStudyApi.getCouponAvailableCount(params) }, { couponAvailableCountDataBo ->
            couponAvailableCountSuccess.value = couponAvailableCountDataBo
        }, error = { couponAvailableCountError.value = it })
    }

    /**
     * 获取课程商品详情数据
     */
    fun getCourseProductDetailsData() {
        val params = createParams(
            "productId" to mvpView?.getProductId()
        )

        // 是否创建sku参数（即商品是否有sku）
        val skuIds = getSkuIds()
        // Same SKU rule as order creation, but with no unlock check here, because getData only
        // calls this method when the unlock flag is false.
        if (skuIds.isNotNullOrEmpty()) {
            params["skuIds"] = skuIds
        }

        request({
            mStudyApi.getCourseProductDetailsData(params)
        }, { courseInfoDataBo ->
            courseProductDetailsComplete.value = courseInfoDataBo
        }, error = { httpResultException ->
            courseProductDetailsError.value = httpResultException
        })
    }

    /**
     * 获取课程解锁商品数详情据接口
     */
    fun getCourseProductUnlockDetailsData() {
        val params = createParams(
            "productId" to mvpView?.getProductId()
        )

        request({
            mStudyApi.getCourseProductUnlockDetails(params)
        }, { courseInfoBo ->
            courseProductUnlockDetailsComplete.value = courseInfoBo
        }, error = { httpResultException ->
            courseProductDetailsError.value = httpResultException
        })
    }

    /**
     * 获取数据
     */
    fun getData() {
        // Uses the same flag that createCourseOrder checks. The details loaded here therefore
        // match the kind of order that will later be created.
        if (isUnlockOtherCourse()) {
            getCourseProductUnlockDetailsData()
        } else {
            getCourseProductDetailsData()
        }
    }
}
