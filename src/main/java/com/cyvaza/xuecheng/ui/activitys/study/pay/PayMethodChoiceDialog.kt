/*
 * Runs course-order payment from a bottom dialog where the user picks WeChat Pay or Alipay and
 * then taps pay. The pay tap asks the study API for a payment order and passes it to the matching
 * SDK helper. Outcomes come back as LiveEventBus events: one observer is for the shared success
 * key and one is for the WeChat result, and both are registered in show and removed in dismiss. A
 * WeChat result is first reported to the server in encrypted form. courseOrderBo and
 * courseInfoData must be set before the first show, because onCreate reads the amount text from
 * them.
 */
package com.cyvaza.xuecheng.ui.activitys.study.pay

import android.app.Activity
import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.utils.DESUtils
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.PayCancelBo
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.home.WeiXinPayBo
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.helper.AlipayHelper
import com.cyvaza.xuecheng.helper.WxPayHelper
import com.cyvaza.xuecheng.jni.CertificationProvider

import dorvalix.util.ktx.ext.toast

import timber.log.Timber

class PayMethodChoiceDialog(context: Activity): BaseBottomDialog(context) {

    val mContext: Activity = context

    /**
     * Read by the dismiss listener: while false, closing the dialog counts as a cancel and fires
     * onPayCancelListener.
     */
    var isPayTrueSuccess = false

    var courseInfoData: CourseInfoBo? = null
    var courseOrderBo: CourseOrderBo? = null
    /**
     * Keeps the server's payment order from doPay so that the WeChat observer can report it to the
     * server later.
     */
    private var mPayBo: PayBo? = null

    var onPayCancelListener: OnPayCancelListener? = null

    var onPaySuccessListener: OnPaySuccessListener? = null

    private val mStudyApi by lazy {
        RetrofitClient.getStudyApi()
    }

    /**
     * setSelected keeps these in step with the views; WeChat is the default.
     */
    private var isSelectedWeiXin = true
    private var isSelectedALi = false

    override fun getTopLeftRadius() = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)

    override fun getTopRightRadius() = AppUtils.getDimensionPixelSize(R.dimen.spacing_14)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the default selection to the views so they match the flags.
        choiceWeiXinPayMethod()

        findViewById<RelativeLayout>(R.id.weixinPayLayout)?.setOnClickListener { choiceWeiXinPayMethod() }

        findViewById<RelativeLayout>(R.id.aLiPayLayout)?.setOnClickListener { choiceALiPayMethod() }

        findViewById<TextView>(R.id.payBtn)?.setOnClickListener { pay() }

        findViewById<TextView>(R.id.payValueTv)?.text = courseOrderBo?.payAmountText

        // Any dismissal, including back press, goes through here. Paths that succeed set
        // isPayTrueSuccess before calling dismiss so the cancel callback is skipped.
        setOnDismissListener {
            if (isPayTrueSuccess) {
                Timber.d("支付成功")
            } else {
                Timber.d("没有支付")
                onPayCancelListener?.onPayCancel()
            }
        }
    }

    /**
     * Maps the selection to payType 1 for WeChat or 2 for Alipay; if both flags are false, nothing
     * happens.
     */
    fun pay() {

        if (isSelectedWeiXin) {// 微信支付
            payCourseOrder(1)
        } else if (isSelectedALi) {// 支付宝支付
            payCourseOrder(2)
        }
    }

    fun choiceWeiXinPayMethod() {
        setSelected(isSelectedWeiXin = true, isSelectedALi = false)
    }

    fun choiceALiPayMethod() {
        setSelected(isSelectedWeiXin = false, isSelectedALi = true)
    }

    /**
     * Views are looked up by id on each call, and a missing view is skipped while the flags are
     * still updated.
     */
    fun setSelected(isSelectedWeiXin: Boolean, isSelectedALi: Boolean) {
        this.isSelectedWeiXin = isSelectedWeiXin
        this.isSelectedALi = isSelectedALi
        findViewById<RelativeLayout>(R.id.weixinPayLayout)?.isSelected = isSelectedWeiXin
        findViewById<ImageView>(R.id.weixinPayBtn)?.isSelected = isSelectedWeiXin

        findViewById<RelativeLayout>(R.id.aLiPayLayout)?.isSelected = isSelectedALi
        findViewById<ImageView>(R.id.aLiPayBtn)?.isSelected = isSelectedALi
    }

    /**
     * Only the debug environment can reach the test endpoint, and with isSkipTruePay returning
     * false every path ends in doPayCourseOrder.
     */
    fun payCourseOrder(payType: Int) {
        if (InstallSp.isDebugEvn()) {
            // 测试环境下可按需跳过真实支付
            if (isSkipTruePay()) {
                testUpdateOrderToPayedJson(payType)
            } else {
                doPayCourseOrder(payType)
            }
        } else {
            doPayCourseOrder(payType)
        }
    }

    /**
     * The progress dialog is closed on both outcomes. On error this dialog stays open, so the user
     * can try again.
     */
    fun doPayCourseOrder(payType: Int) {
        ProgressDialogUtil.show("")
        val param = createParams(
            "orderId" to courseOrderBo?.orderId,
            "payType" to payType,
            "payAmount" to courseOrderBo?.payAmount
        )
        HttpRequest<HttpResult<PayBo>>().apply {
            loader { mStudyApi.payCourseOrder(param) }
            onSuccess {// 成功
                Timber.d("payCourseOrder() - onSuccess() - it = $it")

                ProgressDialogUtil.dismiss()
                doPay(payType, it.data, courseInfoData?.productId)
            }
            onError {// 失败
                    i, s ->
                Timber.d("i = $i, s = $s")
                ProgressDialogUtil.dismiss()
                context.toast(s.toString())
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * payBo is stored before launching so the WeChat observer can find it. Alipay starts only with
     * a non-null order, and this dialog learns of Alipay success only through the
     * pay_success_buy_course event.
     */
    private fun doPay(payType: Int, payBo: PayBo?, productId: Long?) {
        mPayBo = payBo
        when (payType) {
            1 -> WxPayHelper.doWechatPay(mContext, payBo)
            2 -> payBo?.let { AlipayHelper.doAlipay(mContext, it, productId) }
        }
    }

    /**
     * 跳过支付,模拟支付成功
     */
    fun testUpdateOrderToPayedJson(payType: Int) {
        ProgressDialogUtil.show("")
        val param = createParams(
            "orderId" to courseOrderBo?.orderId
        )
        HttpRequest<HttpResult<String>>().apply {
            loader { mStudyApi.testUpdateOrderToPayedJson(param) }
            onSuccess {// 成功
                Timber.d("payCourseOrder() - onSuccess() - it = $it")
                isPayTrueSuccess = true
                context.toast("付款成功")
                ProgressDialogUtil.dismiss()
                paySuccess(payType, courseInfoData?.productId)
            }
            onError {// 失败
                    i, s ->
                Timber.d("i = $i, s = $s")
                isPayTrueSuccess = false
                context.toast(s.toString())
                ProgressDialogUtil.dismiss()
                dismiss()
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Reacts to every success post on the key, whether from paySuccess, reportSuccess or any other
     * poster. The flag is set before dismiss so the dismiss listener does not report a cancel.
     */
    private val mObserver: Observer<PaySuccessBo> = Observer {
        isPayTrueSuccess = true
        onPaySuccessListener?.onPaySuccess()
        dismiss()
    }

    /**
     * A WeChat result that is neither success nor cancel is ignored. On success the flag is set
     * before the server has confirmed the order.
     */
    private val mWxPayObserver: Observer<WeiXinPayBo> = Observer {
        if (it.isPaySuccess) {
            isPayTrueSuccess = true
            // 告诉服务器并查询订单状态
            reportWeiXinPay(1, mContext, mPayBo, courseInfoData?.productId)
        } else if (it.isPayCancel) {
            isPayTrueSuccess = false
            // 告诉服务器支付已取消
            reportWeiXinPay(2, mContext, mPayBo, courseInfoData?.productId)
        }
    }

    /**
     * observeForever has no lifecycle owner, so the matching removal in dismiss is what stops
     * delivery. Registering before super.show means results are caught from the moment the dialog
     * is visible.
     */
    override fun show() {
        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java).observeForever(mObserver)
        LiveEventBus.get("weixin_pay_event", WeiXinPayBo::class.java).observeForever(mWxPayObserver)
        super.show()
    }

    override fun dismiss() {
        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java).removeObserver(mObserver)
        LiveEventBus.get("weixin_pay_event", WeiXinPayBo::class.java).removeObserver(mWxPayObserver)
        super.dismiss()
    }

    override fun getContentLayout() = R.layout.dialog_pay_method_choice_layout

    /**
     * Posts to the same key that mObserver watches, so the dialog closes itself through that
     * observer.
     */
    private fun paySuccess(payType: Int, productId: Long?) {
        LiveEventBus.get<Any>("pay_success_buy_course").post(PaySuccessBo(payType, productId))
    }

    /**
     * The payload is built from the stored pay order, DES-encrypted with the key from
     * CertificationProvider and sent as "text". Type 1 goes to reportSuccess and any other value
     * goes to the cancel report.
     */
    private fun reportWeiXinPay(type: Int, activity: Activity, payBo: PayBo?, productId: Long?) {
        ProgressDialogUtil.show("检查订单状态")
        val param = HttpParam.create()
        val encryptText = DESUtils.encryptDES(WxPayHelper.buildWeiXinPayJson(payBo), CertificationProvider.getAppDesKey())
        param.put("text", encryptText)
        if (type == 1) {
            reportSuccess(activity, productId, param)
        } else {
            reportCancle(productId, param)
        }
    }

    /**
     * The server's isPaySuccess decides the outcome. Only a confirmed payment posts the success
     * event, which dismisses the dialog via mObserver. Otherwise the toast shows the server result
     * and the dialog stays open with isPayTrueSuccess already true, so a later dismissal does not
     * call onPayCancelListener.
     */
    private fun reportSuccess(activity: Activity?, productId: Long?, param: HttpParam) {
        HttpRequest<HttpResult<PayCheckOrderBo>>().apply {
            loader { RetrofitClient.getStudyApi().backCourseOrder(param) }
            start { Timber.d("start()") }
            onSuccess {// 成功
                Timber.d("onSuccess() - it = ${it.data}")
                ProgressDialogUtil.dismiss()
                if (!it.data.isPaySuccess) {
                    activity?.toast("订单错误: ${it.data.result}")
                } else {
                    // 支付完成
                    LiveEventBus.get<Any>("pay_success_buy_course").post(PaySuccessBo(1, productId))
                    activity?.toast("付款完成")
                }
            }
            onComplete { Timber.d("onComplete()") }
            onError {// 失败
                    i, s ->
                Timber.d("onError() - i = $i, s = $s")
                ProgressDialogUtil.dismiss()
                activity?.toast("检查订单状态失败")
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * On success it posts PayCancelBo with type 1 on pay_cancle_buy_course, and this dialog stays
     * open. A failure only hides the progress dialog.
     */
    private fun reportCancle(productId: Long?, param: HttpParam) {
        HttpRequest<HttpResult<String>>().apply {
            loader { RetrofitClient.getStudyApi().backCourseOrderCancle(param) }
            start { Timber.d("start()") }
            onSuccess {// 成功
                Timber.d("onSuccess() - it = ${it.data}")
                LiveEventBus.get<Any>("pay_cancle_buy_course").post(PayCancelBo(1, productId))
                ProgressDialogUtil.dismiss()
            }
            onComplete { Timber.d("onComplete()") }
            onError {// 失败
                    i, s ->
                Timber.d("onError() - i = $i, s = $s")
                ProgressDialogUtil.dismiss()
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Called from the dismiss listener whenever the dialog closes without a recorded success.
     */
    interface OnPayCancelListener{
        fun onPayCancel()
    }

    /**
     * Called from mObserver when a success event arrives, just before the dialog dismisses itself.
     */
    interface OnPaySuccessListener{
        fun onPaySuccess()
    }

    // 是否跳过真实支付
    private fun isSkipTruePay() = false
}
