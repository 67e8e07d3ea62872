/*
 * Loads a course order's details and publishes them through LiveData, adding refund-status and
 * default-address data when the order needs them. getCourseOrderDetails picks the endpoint by the
 * view's order type and remaps payStatus for changed orders. It then either fetches refund status
 * or goes straight to getAddressDefault, which emits the collected results once every needed
 * request has succeeded. A failure at any step of that chain goes to courseOrderDetailsError.
 * setOrderAddress is a separate call that sends the order and address ids to the endpoint matching
 * the order type.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.DefaultShippingAddressBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 *
 * 课程订单详情ViewModel
 * **/
class CourseOrderDetailsViewModel :BaseViewModel<CourseOrderDetailsMvpView>(){

    /* 订单详情数据更新 */
    val courseOrderDetailsSuccess = MutableLiveData<CourseOrderBo>()

    /* 订单详情数据失败 */
    val courseOrderDetailsError = MutableLiveData<HttpResultException>()

    /* 退款状态信息更新 */
    val refundStatusBoSuccess = MutableLiveData<RefundStatusBo>()

    /* 地址完成 */
    val defaultAddressComplete = MutableLiveData<DefaultShippingAddressBo>()

    /* 设置地址成功 */
    val setOrderAddressSuccess = MutableLiveData<Any>()

    /* 设置地址失败 */
    val setOrderAddressError = MutableLiveData<HttpResultException>()

    /* 学习相关api */
    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    /* 个人相关api */
    private val mAccountApi by lazy { RetrofitClient.getAccountApi() }


    /**
     * 部分情况下可能不用获取 退款信息数据
     * */
    fun getCourseOrderDetails() {
        val params = createParams("orderId" to mvpView?.getOrderId())
        request(
            {
                /* 查看是否是变更过来的订单 */
                if (getOrderType() == 2) {
                    mStudyApi.getChangeCourseOrderDetails(params)
                } else {
                    mStudyApi.getCourseOrderDetails(params)
                }
            },
            {
                // For a changed order the status is shifted down before anything else reads it: 1
                // becomes 0, 2 becomes 1, and any other value becomes 2.
                if (isOrderChange()) {
                    /* 变更过来的订单 */
                    if (it.payStatus == 1) {
                        it.payStatus = 0
                    } else if (it.payStatus == 2) {
                        it.payStatus = 1
                    } else {
                        it.payStatus = 2
                    }
                }
                /* 支付状态为1且不是变更过来的订单时获取退款信息 */
                if (it.payStatus == 1 && !isOrderChange()) {
                    // Only normal orders with payStatus 1 fetch refund status. A changed order
                    // whose status was remapped to 1 skips this, because isOrderChange is checked
                    // as well.
                    getRefundStatusData(it)
                } else {
                    getAddressDefault(it, null)
                }
            },
            error = {
                courseOrderDetailsError.value = it
            }
        )
    }


    /**
     * 获取退款状态信息
     * */
    private fun getRefundStatusData(courseOrderBo: CourseOrderBo) {
        val params = createParams("orderId" to mvpView?.getOrderId())
        request(
            {
                /* 退款状态接口 */
                mStudyApi.getRefundStatusData(params)
            },
            {
                // The refund data is passed along rather than emitted here, so nothing is
                // published until the address step decides what to post.
                getAddressDefault(courseOrderBo, it)
            },
            error = {
                courseOrderDetailsError.value = it
            }
        )
    }

    /**
     *
     * 获取 地址相关信息 默认地址
     * 退款信息数据
     * */
    private fun getAddressDefault(courseOrderBo: CourseOrderBo, refundStatusBo: RefundStatusBo?) {
        if (courseOrderBo != null) {
            // Copies the order's union-course flag onto the refund data so refund observers see
            // it. When there is no refund data, nothing is changed.
            refundStatusBo?.unionCourse = courseOrderBo.isUnionCourse()
        }
        /* 判断是否是需要地址信息的数据 */
        if (!courseOrderBo.isNeedSetAddressData()) {
            /* 订单详情数据更新 */
            courseOrderDetailsSuccess.value = courseOrderBo
            // Refund status is posted after the order details, so its observers can rely on the
            // details already being set.
            refundStatusBo?.let { bo ->
                /*  退款状态信息更新 */
                refundStatusBoSuccess.value = bo
            }
            // Returning here skips the address request, so defaultAddressComplete is not posted
            // for orders that need no address.
            return
        }
        val params = createParams()
        request(
            {
                // The order details are emitted only if this request succeeds; on failure only
                // courseOrderDetailsError fires, even though the order itself loaded.
                mAccountApi.getAddressDefault(params)
            },
            {
                /* 订单详情数据更新 */
                courseOrderDetailsSuccess.value = courseOrderBo
                /* 退款状态信息更新 */
                refundStatusBo?.let { bo ->
                    refundStatusBoSuccess.value = bo
                }
                /* 默认地址 */
                defaultAddressComplete.value = it
            },
            error = {
                /* 订单详情数据失败 */
                courseOrderDetailsError.value = it
            }
        )
    }

    /**
     * 获取订单详情类型
     * */
    fun getOrderType(): Int {
        // A detached view or a null type falls back to 1, which treats the order as a normal,
        // unchanged one.
        return mvpView?.getOrderType()?: 1

    }

    /**
     * 是否是变更过来的订单
     * */
    fun isOrderChange(): Boolean {
        // Type 2 marks a changed order; it selects the change-specific endpoints and the payStatus
        // remapping.
        return getOrderType() == 2
    }

    // 根据类型不一样 有些订单需要选择地址,有些不用

    /**
     * 设置订单地址
     * **/
    fun setOrderAddress(){
        // Both ids come from the view and are null if the view is detached.
        val params = createParams(
            "orderId" to mvpView?.getOrderId(),
            "addressId" to mvpView?.getAddressId()
        )

        request(loader = {
            /* 查看是否是变更过来的订单 */
            if (getOrderType() == 2){
                mStudyApi.setChangeOrderAddress(params)
            }else{
                mStudyApi.setOrderAddress(params)

            }
        },success =  {
            setOrderAddressSuccess.value = it
        }, error = {
            setOrderAddressError.value = it
        })



    }



}
