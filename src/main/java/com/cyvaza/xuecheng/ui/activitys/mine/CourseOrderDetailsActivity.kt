/*
 * Shows the details of a single course order. The order id and type come from the launch intent,
 * and the view model loads the order. On success the order's fields are copied into activity state
 * and every section is redrawn: course, prices, pay state, address, logistics and QR code. Pay
 * status decides the layout: unpaid shows a countdown and a pay button, cancelled greys the price,
 * and paid shows payment info and the address or logistics flow. The address list screen returns a
 * chosen address through onActivityResult, and the submit button then asks the view model to save
 * it. The countdown timer must be cancelled in onDestroy.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.pay.RefundStatusEventBo
import com.cyvaza.xuecheng.data.bo.pay.SetAddressSuccessBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderUninputAddressBo
import com.cyvaza.xuecheng.data.bo.study.ExpressInfoBo
import com.cyvaza.xuecheng.data.bo.study.ShippingAddressBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.BuyCourseSuccessedActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.ShippingAddressListActivity
import com.cyvaza.xuecheng.ui.widget.CourseDetailsLayout
import com.cyvaza.xuecheng.ui.widget.OrderOtherDemandLayout
import com.cyvaza.xuecheng.ui.widget.TeacherWxIdQrCodeLayout
import unnamed.ClipboardHelper
import com.cyvaza.xuecheng.ui.activitys.study.pay.PayMethodChoiceDialog
import com.cyvaza.xuecheng.common.utils.AppUtils
import unnamed.hide
import unnamed.isVisible
import unnamed.show

/**
 * 订单详情
 */
class CourseOrderDetailsActivity : BaseVMActivity<CourseOrderDetailsMvpView, CourseOrderDetailsViewModel>(), CourseOrderDetailsMvpView {

    /**
     * Holds the intent extra keys shared by start and initView, so both sides read and write the
     * same names.
     */
    companion object {
        var orderIdKey = "order_id"
        var orderTypeKey = "order_type"

        /**
         * orderType defaults to 1. isOrderChange treats 2 as a course-change order, which changes
         * the order number, the amounts and the title.
         */
        fun start(context: Context, orderId: Long, orderType: Int  = 1) {
            val intent = Intent(context, CourseOrderDetailsActivity::class.java)
            intent.putExtra(orderIdKey, orderId)
            intent.putExtra(orderTypeKey, orderType)
            context.startActivity(intent)
        }

        /**
         * A null order does nothing; no screen is opened.
         */
        fun startFromOrder(context: Context, bo: CourseOrderBo?) {
            if (null == bo) {
                return
            }
            start(context, bo.orderId, bo.orderType)
        }

        /**
         * Same as startFromOrder but for an order that is still waiting for an address; a null
         * value is ignored.
         */
        fun startFromUninputAddress(context: Context, bo: CourseOrderUninputAddressBo?) {
            if (null == bo) {
                return
            }
            start(context, bo.orderId, bo.orderType)
        }

    }

    override fun getContentLayoutId(): Int = R.layout.activity_course_order_details_layout

    /**
     * Stays 0 when the intent carries no order id, and is exposed to the view model through
     * getOrderId.
     */
    private var orderId: Long = 0 // 订单ID
    /**
     * 1 unless the intent says otherwise; only the value 2 marks a course-change order.
     */
    private var orderType: Int = 1
    /**
     * Set only by the order-details success observer. refreshOrderDetails dereferences it with !!,
     * so it must be loaded before that method runs.
     */
    private var courseOrder: CourseOrderBo? = null // 订单
    private var courseInfo: CourseInfoBo? = null // 课程
    /**
     * Can be replaced from three places: the loaded order, the default-address result, or the
     * address list screen's result.
     */
    private var shippingAddress: ShippingAddressBo? = null // 收货地址
    private var expressInfo: ExpressInfoBo? = null // 物流信息
    /** 0 未支付，1、已支付，2、已取消 */
    private var payStatus: Int = 1
    /** 0 无需提交或修改，1 提交 */
    private var addressStatus: Int = 0
    /**
     * Set from the default-address result, and raised from 0 to 1 when an address is picked from
     * the list.
     */
    private var addressChoiceStatus: Int = 0
    /** 是否已发货 */
    private var isShipped: Boolean = false
    /** 是否是退款订单 */
    private var isCourseRefund: Boolean = false
    /**
     * Chooses between the lesson-purchase title and the order-confirmation title while the order
     * is unpaid.
     */
    private var isLessonBuy: Boolean = false

    /**
     * 防止连续点击：两次点击间隔不小于 time 毫秒才响应
     */
    private inline fun <T : View> T.setOnQuickClickListener(time: Long = 300, crossinline block: (T) -> Unit) {
        // The view tag holds the time of the last accepted click. With time 300 and a last click
        // at 10,000 ms, a click at 10,200 is dropped and one at 10,350 is accepted. Dropped clicks
        // do not update the tag, so the window always counts from the last accepted click.
        setOnClickListener {
            // A missing tag becomes 0L, so the first click always passes. If anything else stores
            // a non-Long value under this key, every click is dropped.
            val tag = getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && time <= System.currentTimeMillis() - tag) {
                setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                block(this)
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $time 毫秒")
            }
        }
    }

    override fun initView() {
        // Missing extras fall back to order id 0 and order type 1.
        orderId = intent.getLongExtra(orderIdKey, 0)
        orderType = intent.getIntExtra(orderTypeKey, 1)
        // A placeholder title; the status branches in refreshOrderDetails replace it once data
        // arrives.
        setTitle("载入中")
        // Unpaid orders open the payment dialog. Any other status goes to the main screen and
        // closes this one. The button's bottom bar is only shown for statuses 0 and 2.
        findViewById<TextView>(R.id.payOrBtn).setOnQuickClickListener {
            if (payStatus == 0) {
                showPayMethodChoiceDialog()
            } else {
                MainActivity.startWithTab(this@CourseOrderDetailsActivity)
                finish()
            }
        }
        // Tapping the error view retries the full load.
        multiStateView?.getErrorView()?.setOnQuickClickListener {
            refreshData()
        }
        // The address row only opens the list while the submit button is visible, which happens
        // for paid orders with addressStatus 1.
        findViewById<ConstraintLayout>(R.id.addressChoiceLayout).setOnQuickClickListener {
            val submitTv = findViewById<TextView>(R.id.submitTv)
            if (submitTv.isVisible()) {
                openAddressList()
            }
        }
        // Submitting needs a chosen address; otherwise only a toast is shown.
        findViewById<TextView>(R.id.submitTv).setOnQuickClickListener {
            if (null == shippingAddress) {
                showToast("须填写收货地址哦")
            } else {
                submitOrder()
            }
        }

        // 查看物流
        findViewById<ConstraintLayout>(R.id.logisticsContentLayout).setOnQuickClickListener {
            // Tapping the logistics row does nothing until the order is shipped.
            if (isShipped) {
                (StudyMaterialTransportActivity.Companion).start(this@CourseOrderDetailsActivity, orderId)
            }
        }

        // 退款状态更新
        LiveEventBus.get("event_refund_status", RefundStatusEventBo::class.java).observe(this, Observer {
            // Any refund status event reloads the whole order. Observing with this activity ties
            // the subscription to its lifecycle.
            refreshData()
        })

    }

    private var countDownTimer: OrderCountDownTimer? = null

    override fun getOrderType(): Int {
        return orderType
    }

    /**
     * Returns 0 when no id was passed in the intent.
     */
    override fun getOrderId(): Long? = orderId

    /**
     * Stays null until an address is known, whether from the order, the default address or the
     * list result.
     */
    override fun getAddressId(): Long? = shippingAddress?.id

    override fun initData(savedInstanceState: Bundle?) {
        // Triggers the first load; the observers registered in observeData handle the result.
        refreshData()
    }

    override fun providerVMClass(): Class<CourseOrderDetailsViewModel> = CourseOrderDetailsViewModel::class.java

    override fun observeData() {
        super.observeData()

        // Copies the loaded order into the fields before refreshOrderDetails runs, because every
        // refresh method reads these fields rather than the order object.
        viewModel.courseOrderDetailsSuccess.observe(this, Observer {
            courseOrder = it
            courseInfo = courseOrder?.product
            shippingAddress = courseOrder?.address
            expressInfo = courseOrder?.express
            addressStatus = it.addressStatus
            payStatus = it.payStatus
            isShipped  = it.isShipped
            isCourseRefund = it.isCourseRefund
            isLessonBuy = it.isShowLesson
            refreshOrderDetails()
            showContentView()
        })

        // The default-address result only redraws the address card, not the rest of the order.
        viewModel.defaultAddressComplete.observe(this, Observer {
            shippingAddress = it.address
            addressChoiceStatus = it.status
            refreshShippingAddress()
            showContentView()
        })

        // 显示 errorView
        viewModel.courseOrderDetailsError.observe(this, Observer {
            // A load failure replaces the content with the error view, whose click handler retries
            // the load.
            showErrorView()
        })

        viewModel.setOrderAddressSuccess.observe(this, Observer {
            // Status 2 means the address is submitted. refreshAddressViews then shows both the
            // address and logistics, and keeps the submit button hidden.
            addressStatus = 2
            // Tells other screens over LiveEventBus that this order's address was saved.
            postSetAddressSuccess()
            showToast("已提交，教辅资料将邮寄至此地址")
            findViewById<View>(R.id.submitTv)?.hide()
            refreshShippingAddress()
            refreshAddressViews()
            refreshExpressData()
            // Closes the loading dialog that submitOrder opened.
            dismissLoadingDialog()
        })

        // On failure addressStatus is left unchanged, so the submit button stays visible and the
        // user can retry.
        viewModel.setOrderAddressError.observe(this, Observer {
            showToast(it.message)
            dismissLoadingDialog()
        })

        viewModel.refundStatusBoSuccess.observe(this, Observer {
            // The order id is set before the refund data so the layout has both when it draws.
            findViewById<OrderOtherDemandLayout>(R.id.orderOtherDemandLayout).setOrderId(orderId)
            findViewById<OrderOtherDemandLayout>(R.id.orderOtherDemandLayout).setRefundStatusData(it)
        })

    }

    /**
     * 刷新所有数据
     */
    fun refreshData() {
        // The loading view covers the content until either the success observer or the error
        // observer fires.
        showLoadingView()
        viewModel.getCourseOrderDetails()
    }

    /**
     * 发送收货地址设置成功
     */
    private fun postSetAddressSuccess() {
        // Posts a new empty event object; receivers only react to its arrival.
        LiveEventBus.get<SetAddressSuccessBo>("event_set_address_success").post(SetAddressSuccessBo())
    }


    /**
     * 初始化支付方式
     */
    private fun setPayTypeData(payTypeText: String?) {
        // Called after the caller has already decided whether the pay type views are visible.
        findViewById<TextView>(R.id.payTypeValueTv).text = payTypeText.toString()
    }


    /**
     * 刷新订单详情
     */
    private fun refreshOrderDetails() {
        // Draws the course card first, using the current payStatus.
        refreshCourseData()

        // 默认隐藏
        findViewById<View>(R.id.orderStateSubTitleTv).hide()
        findViewById<ConstraintLayout>(R.id.bottomLayout).hide()
        findViewById<View>(R.id.payTimeTitleTv).hide()
        findViewById<TextView>(R.id.payTimeValueTv).hide()
        findViewById<View>(R.id.payTypeTitleTv).hide()
        findViewById<View>(R.id.payTypeValueTv).hide()

        findViewById<TextView>(R.id.orderTimeValueTv).text = courseOrder?.orderTimeText

        // Course-change orders show the numeric orderId; other orders show orderNo.
        if (isOrderChange()) {
            findViewById<TextView>(R.id.orderNumberValueTv).text = courseOrder?.orderId.toString()
        } else {
            findViewById<TextView>(R.id.orderNumberValueTv).text = courseOrder?.orderNo
        }

        // 商品金额
        findViewById<TextView>(R.id.commodityAmountValueTv).text = courseOrder?.totalPriceTextSymbol
        // 换课订单不显示商品金额
        if (isOrderChange()) {
            findViewById<TextView>(R.id.commodityAmountValueTv).hide()
            findViewById<TextView>(R.id.commodityAmountTitleTv).hide()
        } else {
            findViewById<TextView>(R.id.commodityAmountValueTv).show()
            findViewById<TextView>(R.id.commodityAmountTitleTv).show()
        }

        findViewById<TextView>(R.id.couponValueTv).text = courseOrder?.discountAmountText
        // Uses !!, so this method may only run after courseOrder has been loaded.
        if (courseOrder!!.isShowDiscount) {
            // 显示优惠
            findViewById<TextView>(R.id.couponTitleTv).show()
            findViewById<TextView>(R.id.couponValueTv).show()
        } else {
            // 隐藏优惠
            findViewById<TextView>(R.id.couponTitleTv).hide()
            findViewById<TextView>(R.id.couponValueTv).hide()
        }

        // 实付款
        findViewById<TextView>(R.id.totalValueTv).text = courseOrder?.payAmountTextSymbol
        // 实付价格
        findViewById<TextView>(R.id.redPayPriceTv).text = courseOrder?.payAmountText



        // A status other than 0, 1 or 2 matches no branch. The optional views then stay hidden and
        // the title keeps its previous text.
        when (payStatus) {
            1 -> { // 已支付
                setTitle(AppUtils.getString(R.string.course_order_details_txt))

                if (isCourseRefund) {
                    findViewById<TextView>(R.id.orderStateTitleTv).setText(R.string.order_payed_refund_title_txt)
                } else if (this.isOrderChange()) {
                    findViewById<TextView>(R.id.orderStateTitleTv).setText("换课订单")
                } else {
                    findViewById<TextView>(R.id.orderStateTitleTv).setText(R.string.order_payed_title_txt)
                }

                // The title is shown here first, and may be hidden again by the pay type check a
                // few lines below.
                findViewById<View>(R.id.payTypeTitleTv).show()

                // 支付时间显示
                if (courseOrder!!.isShowPayTime) {
                    findViewById<View>(R.id.payTimeTitleTv).show()
                    findViewById<TextView>(R.id.payTimeValueTv).show()

                    findViewById<TextView>(R.id.payTimeValueTv).text = courseOrder?.payTimeText
                } else {
                    findViewById<View>(R.id.payTimeTitleTv).hide()
                    findViewById<TextView>(R.id.payTimeValueTv).hide()
                }

                //支付类型
                if (TextUtils.isEmpty(courseOrder?.payTypeText)) {
                    findViewById<View>(R.id.payTypeValueTv).hide()
                    findViewById<View>(R.id.payTypeTitleTv).hide()
                } else {
                    findViewById<View>(R.id.payTypeValueTv).show()
                    findViewById<View>(R.id.payTypeTitleTv).show()
                }
                setPayTypeData(courseOrder?.payTypeText)

                // 实付款 与 实付价格 换课金额设置
                if (isOrderChange()) {
                    // 实付款 字体颜色
                    findViewById<TextView>(R.id.totalValueTv).setTextColor(AppUtils.getColor(R.color.color363B50))
                    // 实付款 与 实付价格 中间距离
                    val totalValueTvLayoutParams = findViewById<TextView>(R.id.totalValueTv)
                        .layoutParams as RelativeLayout.LayoutParams
                    // Removes the top margin so the amount sits closer to the price. Assigning the
                    // params back is what makes the layout apply the change.
                    totalValueTvLayoutParams.topMargin = 0
                    findViewById<TextView>(R.id.totalValueTv).layoutParams = totalValueTvLayoutParams

                    // 实付价格 title 显示字体
                    findViewById<TextView>(R.id.totalTitleTv).text = "支付金额"
                    // 实付价格 title 间距
                    val totalTitleTvLayoutParams = findViewById<TextView>(R.id.totalTitleTv)
                        .layoutParams as RelativeLayout.LayoutParams
                    totalTitleTvLayoutParams.topMargin = 0
                    findViewById<TextView>(R.id.totalTitleTv).layoutParams = totalTitleTvLayoutParams
                }


            }
            // A cancelled order shows a button that leads to the main screen, per the click
            // handler in initView.
            2 -> { // 已取消
                setTitle(AppUtils.getString(R.string.course_order_details_txt))

                findViewById<TextView>(R.id.orderStateTitleTv).setText(R.string.order_pay_cancel_title_txt)

                // 显示底部按钮
                findViewById<ConstraintLayout>(R.id.bottomLayout).show()
                // Relabels the bottom button; its click still goes through the payStatus check in
                // initView.
                findViewById<TextView>(R.id.payOrBtn).setText(R.string.selection_class_btn_txt)

                // 显示价格（灰色）
                findViewById<TextView>(R.id.redPayPriceTv).setTextColor(AppUtils.getColor(R.color.color9CB2CD))
                findViewById<TextView>(R.id.rmbSymbolTv).setTextColor(AppUtils.getColor(R.color.color9CB2CD))

                // 隐藏二维码
                findViewById<Group>(R.id.qrCodeGroup).hide()
            }
            // An unpaid order shows the countdown subtitle and the pay button.
            0 // 未支付
            -> {
                // isLessonBuy picks the lesson-purchase title over the order-confirmation title.
                setTitle(if (isLessonBuy)
                            AppUtils.getString(R.string.sku_buy_course_lesson_txt)
                         else
                            AppUtils.getString(R.string.confim_buy_course_rder_title_txt))

                findViewById<TextView>(R.id.orderStateTitleTv).setText(R.string.order_no_pay_title_txt)
                findViewById<View>(R.id.orderStateSubTitleTv).show()

                // 显示 倒计时 和 去支付按钮
                findViewById<ConstraintLayout>(R.id.bottomLayout).show()
                // unPayTime is passed as the countdown length. If it is null or not positive, no
                // timer runs and the order stays shown as unpaid.
                courseOrder?.unPayTime?.let { startCountDown(it) }

                // 隐藏二维码
                findViewById<Group>(R.id.qrCodeGroup).hide()
            }
        }

        // Visibility is set by refreshAddressViews before refreshShippingAddress fills in the
        // address contents. The QR code is decided last.
        refreshAddressViews()
        refreshShippingAddress()
        refreshExpressData()
        refreshQrCodeData()
    }

    private fun refreshCourseData() {
        // 显示课程信息
        val status = if (payStatus == 0) 2 else 1
        findViewById<CourseDetailsLayout>(R.id.courseDataLayout).setData(courseInfo, courseOrder, status)
    }

    /**
     * An inner class so it can reach the activity's views and order fields directly.
     */
    private inner class OrderCountDownTimer(millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval)  {
        override fun onFinish() {
            // Marks the order cancelled only locally. Updating courseOrder as well keeps
            // isOrderPaid in step, and payStatus 2 makes the bottom button go to the main screen.
            courseOrder?.payStatus = 2
            payStatus = 2
            findViewById<TextView>(R.id.orderStateSubTitleTv).text = ""
            findViewById<TextView>(R.id.orderStateSubTitleTv).hide()
            findViewById<TextView>(R.id.orderStateTitleTv).text = "已取消订单"
            findViewById<TextView>(R.id.payOrBtn).setText(R.string.selection_class_btn_txt)

            //没有支付成功时，刷新课程数据
            refreshCourseData()

            // 显示价格（灰色）
            findViewById<TextView>(R.id.redPayPriceTv).setTextColor(AppUtils.getColor(R.color.color9CB2CD))
            // Greys out the price just as the cancelled branch of refreshOrderDetails does.
            findViewById<TextView>(R.id.rmbSymbolTv).setTextColor(AppUtils.getColor(R.color.color9CB2CD))
        }

        override fun onTick(millisUntilFinished: Long) {
            // The text comes from courseOrder.unPayText, not from millisUntilFinished.
            findViewById<TextView>(R.id.orderStateSubTitleTv).text = "(${courseOrder?.unPayText})"
        }
    }

    /**
     * Switches the logistics card between shipped details and a not-yet-shipped tip.
     */
    private fun refreshExpressData() {
        if (isShipped) {
            // 已邮寄
            findViewById<TextView>(R.id.logisticsStateTv).setText(R.string.express_send_out_goods_title_txt)
            findViewById<TextView>(R.id.logisticsDateTv).show()
            findViewById<TextView>(R.id.logisticsDateTv).text = expressInfo?.timeText
            findViewById<TextView>(R.id.expressFactoryTv).setTextColor(AppUtils.getColor(R.color.color333D4D))
            findViewById<TextView>(R.id.expressFactoryTv).text = expressInfo?.company
            findViewById<TextView>(R.id.logisticsNumberTv).show()
            findViewById<TextView>(R.id.logisticsNumberTv).text = expressInfo?.no
            findViewById<TextView>(R.id.copyBtn).show()
            // The listener is reattached on each refresh and reads the current expressInfo when
            // tapped.
            findViewById<TextView>(R.id.copyBtn).setOnQuickClickListener {
                ClipboardHelper.copyToClipboard(expressInfo?.no)
            }


            // 隐藏修改地址
            findViewById<TextView>(R.id.modifyAddressTv).hide()
            // Clears the listener so the hidden modify button has no click action.
            findViewById<TextView>(R.id.modifyAddressTv).setOnClickListener(null)
        } else {
            // 未邮寄
            findViewById<TextView>(R.id.logisticsStateTv).setText(R.string.express_no_send_out_goods_title_txt)
            findViewById<TextView>(R.id.logisticsDateTv).hide()

            findViewById<TextView>(R.id.expressFactoryTv).setTextColor(AppUtils.getColor(R.color.color8C96AB))
            findViewById<TextView>(R.id.expressFactoryTv).setText(R.string.express_no_tips_title_txt)

            findViewById<TextView>(R.id.logisticsNumberTv).hide()
            findViewById<TextView>(R.id.copyBtn).hide()

            // 显示修改地址
            findViewById<TextView>(R.id.modifyAddressTv).show()
            // Opens the address list with submit set to true, unlike the row click, which uses the
            // default false.
            findViewById<TextView>(R.id.modifyAddressTv).setOnQuickClickListener {
                openAddressList(true)
            }
        }
    }

    private fun refreshAddressViews() {
        // The address section only appears for paid orders with a non-zero addressStatus. With
        // payStatus 1 and addressStatus 1 it shows the address and submit button but hides
        // logistics. With addressStatus 2 it shows both the address and logistics.
        if (payStatus == 1 && addressStatus != 0) {
            if (addressStatus == 1) {
                // 需要填写信息，显示收货地址与“提交”按钮，隐藏物流信息
                findViewById<LinearLayout>(R.id.addressContentLayout).show()
                findViewById<TextView>(R.id.addressTipsTv).show()

                findViewById<ConstraintLayout>(R.id.logisticsContentLayout).hide()

                findViewById<View>(R.id.addressAndLogisticLineView).hide()

                findViewById<TextView>(R.id.submitTv).show()
                // The early return skips the final hide, so the submit button stays visible only
                // in this case.
                return

            } else {
                // 已提交地址，显示收货地址与物流信息
                findViewById<LinearLayout>(R.id.addressContentLayout).show()
                findViewById<TextView>(R.id.addressTipsTv).show()

                findViewById<ConstraintLayout>(R.id.logisticsContentLayout).show()

                findViewById<View>(R.id.addressAndLogisticLineView).show()
            }
        } else {
            // 无需填写信息，隐藏收货地址
            findViewById<LinearLayout>(R.id.addressContentLayout).hide()
            findViewById<TextView>(R.id.addressTipsTv).hide()
        }

        // Every path except addressStatus 1 ends with the submit button hidden.
        findViewById<TextView>(R.id.submitTv).hide()
    }

    private fun submitOrder() {
        // The dialog is dismissed by either the address success observer or the address error
        // observer.
        showLoadingDialog()
        viewModel.setOrderAddress()
    }

    private fun refreshQrCodeData() {
        // Hidden first so that every early return below leaves the QR code hidden.
        findViewById<Group>(R.id.qrCodeGroup).hide()

        // 未支付不显示
        if (!isOrderPaid()) {
            return
        }

        // Uses the order's isShowCodeData flag, which counts as false when the order is null.
        if (!isShowCodeData()) {
            return
        }

        // Shown only for paid orders whose flag allows it.
        findViewById<Group>(R.id.qrCodeGroup).show()

        // 二维码
        val qrCodeUrl = courseOrder?.qrCodeContent

        // 二维码标题
        findViewById<TeacherWxIdQrCodeLayout>(R.id.teacherWxIdQrCodeLayout).setData(this, courseOrder?.weChatInfo, qrCodeUrl, courseOrder?.qrCodeTipsContent)
    }

    /**
     * Delegates saving the QR image to the teacher QR layout.
     */
    fun saveQRCode() {
        findViewById<TeacherWxIdQrCodeLayout>(R.id.teacherWxIdQrCodeLayout).saveQRCode()
    }

    private fun refreshShippingAddress() {
        // With no address, only the add-address prompt is shown.
        if (null == shippingAddress) {
            findViewById<ImageView>(R.id.addressIconView).hide()
            findViewById<ConstraintLayout>(R.id.addressInfoLayout).hide()
            findViewById<TextView>(R.id.addShippingAddressTv).show()
            findViewById<ImageView>(R.id.addressArrowRightView).hide()
        } else {
            findViewById<ImageView>(R.id.addressIconView).show()
            findViewById<ConstraintLayout>(R.id.addressInfoLayout).show()
            findViewById<TextView>(R.id.addShippingAddressTv).hide()
            // The right arrow appears only while the address can still be changed (addressStatus
            // 1).
            if (addressStatus == 1) {
                findViewById<ImageView>(R.id.addressArrowRightView).show()
            } else {
                findViewById<ImageView>(R.id.addressArrowRightView).hide()
            }
        }


        // The texts are set even when there is no address, so null clears any previous values.
        findViewById<TextView>(R.id.shippingNameTv).text = shippingAddress?.name
        findViewById<TextView>(R.id.shippingPhoneTv).text = shippingAddress?.mobile
        findViewById<TextView>(R.id.addressDefaultTv).text = shippingAddress?.appendAddresText
    }

    private fun showClickSubmitAddressTips() {
        showToast(getString(R.string.click_submit_address_tips_txt))
    }

    private fun showPayMethodChoiceDialog() {
        // The dialog gets the current course and order. On payment success it closes this screen
        // and opens the success screen.
        PayMethodChoiceDialog(this).apply {

            // 课程
            courseInfoData = courseInfo
            // 订单
            courseOrderBo = courseOrder

            onPaySuccessListener = (object : PayMethodChoiceDialog.OnPaySuccessListener {
                override fun onPaySuccess() {
                    // This screen is finished first, and the success screen then takes the order
                    // id from the dialog's courseOrderBo.
                    finish()
                    val courseOrder = this@apply.courseOrderBo
                    (BuyCourseSuccessedActivity.Companion).start(
                        this@CourseOrderDetailsActivity,
                        courseOrder?.orderId, false
                    )
                }
            })
        }.show()
    }

    /**
     * By default the list is opened without submit; only the modify button passes true.
     */
    private fun openAddressList(submit: Boolean  = false) {
        (ShippingAddressListActivity.Companion).start(this, submit, orderId, shippingAddress?.id)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result is ignored and the current address stays.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        // Only results from the address list are handled; the address is read from the returned
        // intent.
        if (requestCode == (ShippingAddressListActivity.Companion).getRequestCode()) {
            // 收货地址列表返回
            shippingAddress = data?.getParcelableExtra((ShippingAddressListActivity.Companion).getResultAddressKey())

            // 刷新界面
            refreshShippingAddress()

            // Only moves from 0 to 1; any higher value is kept.
            if (addressChoiceStatus == 0) {
                addressChoiceStatus = 1
            }
            //显示点击保存提醒
            findViewById<TextView>(R.id.submitTv)?.let {
                if (it.isVisible()) {
                    showClickSubmitAddressTips()
                }
            }
        }
    }

    /**
     * Safe to call when no timer has been started, because of the null check.
     */
    fun cancelCountDown() {
        countDownTimer?.cancel()
    }

    /**
     * Defaults to 15 minutes with 1-second ticks. A non-positive total is ignored and leaves any
     * running timer alone. Otherwise the old timer is cancelled first so that two timers never
     * update the same views.
     */
    fun startCountDown(totalMs: Long = 15 * 60 * 1000, intervalMs: Long = 1 * 1000)  {
        if (totalMs > 0) {
            countDownTimer?.cancel()
            countDownTimer = OrderCountDownTimer(totalMs, intervalMs)
            countDownTimer?.start()
        }
    }

    /**
     * Stops the timer so that its callbacks do not touch views after the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancelCountDown()
    }

    /**
     * Reads the order's own payStatus, which the timer sets to 2 when it finishes. The !! requires
     * payStatus to be present once the order exists.
     */
    private fun isOrderPaid() = if (courseOrder != null) courseOrder?.payStatus!! == 1 else false // 已支付


    /**
     * Only order type 2 counts as a course-change order.
     */
    fun isOrderChange() = getOrderType() == 2 // 换课订单

    /**
     * A missing order or a missing flag counts as false.
     */
    private fun isShowCodeData(): Boolean = courseOrder?.isShowCodeData ?: false
}
