/*
 * Shows a bottom sheet where the user picks WeChat or Alipay and pays for a course order. The pay
 * button sends the order to the server and hands the returned PayBo to the matching payment
 * helper. WeChat results come back asynchronously on the "weixin_pay_event" bus and are reported
 * to the server for checking or cancelling. A confirmed payment is posted on
 * "pay_success_buy_course", which this dialog also observes in order to close itself.
 * courseOrderBo and courseInfoData should be set before show(), because onCreate and the requests
 * read them.
 */
package unnamed

import com.cyvaza.xuecheng.common.utils.AppUtils

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.Observer
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseBottomDialog
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.PayCancelBo
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.home.WeiXinPayBo
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo
import com.cyvaza.xuecheng.data.bo.study.CourseOrderBo
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.jni.CertificationProvider
import kotlinx.android.synthetic.main.dialog_pay_method_choice_layout.*

/**
 * 选择支付方式
 */
class PayMethodChoiceDialog : BaseBottomDialog {

    val mContext: Activity
    // Created on first use, so the API client is not built until a payment request is made.
    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }
    var courseOrderBo: CourseOrderBo? = null
    var courseInfoData: CourseInfoBo? = null
    // Kept from the pay response so that the WeChat result observer can later encrypt and report
    // the same payment data.
    private var mPayBo: PayBo? = null

    private var isSelectedWeiXin = true
    private var isSelectedALi = false
    // Read by the dismiss listener: false means onPayCancelListener fires when the dialog closes,
    // whatever the reason.
    var isPayTrueSuccess = false

    var onPaySuccessListener: OnPaySuccessListener? = null
    var onPayCancelListener: OnPayCancelListener? = null

    // In debug builds, when true, the order is marked as paid without a real payment
    private val isSkipTruePay: Boolean
        get() = false

    interface OnPaySuccessListener {
        fun onPaySuccess()
    }

    interface OnPayCancelListener {
        fun onPayCancel()
    }

    constructor(context: Activity) : super(context) {
        mContext = context
    }

    override fun getContentLayout(): Int {
        return R.layout.dialog_pay_method_choice_layout
    }

    override fun getTopLeftRadius(): Int {
        return AppUtils.getDimen(R.dimen.spacing_14)
    }

    override fun getTopRightRadius(): Int {
        return AppUtils.getDimen(R.dimen.spacing_14)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes WeChat the default, so exactly one method is selected before the user touches
        // anything.
        choiceWeiXinPayMethod()
        weixinPayLayout.setOnClickListener { choiceWeiXinPayMethod() }
        aLiPayLayout.setOnClickListener { choiceALiPayMethod() }
        payBtn.setOnClickListener { pay() }
        payValueTv.text = courseOrderBo?.payAmountText
        // Runs on every close. This includes the dismiss() triggered by mObserver after success;
        // by then that observer has set the flag to true, so no cancel callback follows.
        setOnDismissListener {
            if (isPayTrueSuccess) {
                Logger.d("支付成功")
            } else {
                Logger.d("没有支付")
                onPayCancelListener?.onPayCancel()
            }
        }
    }

    // Keeps the two flags and the selected state of the layouts and buttons in step, so pay() acts
    // on what the user sees.
    fun setSelected(isSelectedWeiXin: Boolean, isSelectedALi: Boolean) {
        this.isSelectedWeiXin = isSelectedWeiXin
        this.isSelectedALi = isSelectedALi

        weixinPayLayout.isSelected = isSelectedWeiXin
        weixinPayBtn.isSelected = isSelectedWeiXin

        aLiPayLayout.isSelected = isSelectedALi
        aLiPayBtn.isSelected = isSelectedALi
    }

    fun choiceWeiXinPayMethod() {
        setSelected(true, false)
    }

    fun choiceALiPayMethod() {
        setSelected(false, true)
    }

    // Maps the choice to the server's payType, 1 for WeChat and 2 for Alipay. WeChat wins if both
    // flags were somehow true, and nothing happens if neither is.
    fun pay() {
        if (isSelectedWeiXin) {
            doPayCourseOrder(1)
        } else if (isSelectedALi) {
            doPayCourseOrder(2)
        }
    }

    fun doPayCourseOrder(payType: Int) {
        if (InstallSp.isDebugEvn() && isSkipTruePay) {
            testUpdateOrderToPayedJson(payType)
        } else {
            payCourseOrder(payType)
        }
    }

    // Receives every success post, including those made by paySuccess in this class. The flag is
    // set before dismiss() so the dismiss listener treats the close as paid.
    private val mObserver: Observer<PaySuccessBo> = Observer {
        isPayTrueSuccess = true
        onPaySuccessListener?.onPaySuccess()
        dismiss()
    }

    // Observers are registered before the dialog appears and removed in dismiss().
    // Forever-observers are not tied to a lifecycle, so without the removal they would outlive the
    // dialog.
    override fun show() {
        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java)
            .observeForever(mObserver)
        LiveEventBus.get("weixin_pay_event", WeiXinPayBo::class.java)
            .observeForever(mWxPayObserver)
        super.show()
    }

    override fun dismiss() {
        LiveEventBus.get("pay_success_buy_course", PaySuccessBo::class.java)
            .removeObserver(mObserver)
        LiveEventBus.get("weixin_pay_event", WeiXinPayBo::class.java)
            .removeObserver(mWxPayObserver)
        super.dismiss()
    }

    fun testUpdateOrderToPayedJson(payType: Int) {
        ProgressDialogHelper.showLoading("")
        val params = createParams(
            "orderId" to courseOrderBo?.orderId
        )
        // On error the flag is cleared and the dialog closes, so the dismiss listener reports a
        // cancel. On success the success event is posted, and mObserver closes the dialog.
        HttpRequest<String>()
                .setStart { mStudyApi.updateOrderToPayed(params) }
                .setOnError { i: Int, s: String? ->
                    Logger.d("i = $i, s = $s")
                    isPayTrueSuccess = false
                    ToastUtils.showToast(context, s.toString())
                    ProgressDialogHelper.dismissLoading()
                    dismiss()
                }
                .setOnSuccess {
                    Logger.d("payCourseOrder() - onSuccess() - it = $it")
                    isPayTrueSuccess = true
                    ToastUtils.showToast(context, "付款成功")
                    ProgressDialogHelper.dismissLoading()
                    paySuccess(payType, courseInfoData?.productId)
                }
                .request(null, false, R.string.progress_loading, false)
    }

    // Payment type and product id travel in the event, so any observer of "pay_success_buy_course"
    // learns which product was bought.
    private fun paySuccess(payType: Int, productId: Long?) {
        LiveEventBus.get("pay_success_buy_course")
            .post(PaySuccessBo(payType, productId))
    }

    fun payCourseOrder(payType: Int) {
        ProgressDialogHelper.showLoading("")
        val params = createParams(
            "orderId" to courseOrderBo?.orderId,
            "payType" to payType,
            "payAmount" to courseOrderBo?.payAmount
        )
        // On error only a toast is shown and the dialog stays open, so the user can retry or
        // switch method.
        HttpRequest<PayBo>()
                .setStart { mStudyApi.payCourseOrder(params) }
                .setOnSuccess {
                    Logger.d("payCourseOrder() - onSuccess() - it = $it")
                    ProgressDialogHelper.dismissLoading()
                    doPay(payType, it.data, courseInfoData?.productId)
                }
                .setOnError { i: Int, s: String? ->
                    Logger.d("i = $i, s = $s")
                    ProgressDialogHelper.dismissLoading()
                    ToastUtils.showToast(context, s.toString())
                }
                .request(null, false, R.string.progress_loading, false)
    }

    private fun doPay(payType: Int, payBo: PayBo?, productId: Long?) {
        // Stored before the helper starts, because the WeChat result arrives later through
        // mWxPayObserver, which needs this value.
        mPayBo = payBo
        if (payType == 1) {
            WeiXinPayHelper.pay(mContext, payBo)
        } else if (payType == 2) {
            AlipayHelper.pay(mContext, payBo, productId)
        }
    }

    private val mWxPayObserver: Observer<WeiXinPayBo> = Observer {
        // Only a success or a cancel result leads to a report; any other result returns early with
        // no server call and the flag unchanged.
        when {
            it.isPaySuccess() -> {
                isPayTrueSuccess = true
            }
            it.isPayCancel() -> {
                isPayTrueSuccess = false
            }
            else -> {
                return@Observer
            }
        }
        // For example, a cancel result sets the flag to false and calls the report with type 2,
        // which goes to reportCancle.
        reportWeiXinPay(if (it.isPaySuccess()) 1 else 2, mContext, mPayBo, courseInfoData?.productId)
    }

    private fun reportWeiXinPay(type: Int, activity: Activity?, payBo: PayBo?, productId: Long?) {
        ProgressDialogHelper.showLoading("检查订单状态")
        // The PayBo is serialised to JSON and encrypted with the key from CertificationProvider,
        // and the result is sent as the single "text" parameter to either endpoint.
        val params = HttpParam.create()
        params.put(
            "text",
            AesUtils.encrypt(WeiXinPayHelper.toJson(payBo), CertificationProvider.getAppDesKey())
        )
        // The loading indicator shown above is hidden only in the success and error callbacks of
        // the chosen report request.
        if (type == 1) {
            reportSuccess(activity, productId, params)
        } else {
            reportCancle(productId, params)
        }
    }

    private fun reportSuccess(activity: Activity?, productId: Long?, params: HttpParam) {
        HttpRequest<PayCheckOrderBo>()
            .setStart { RetrofitClient.getStudyApi().checkOrder(params) }
            .setOnComplete {
                Logger.d("start()")
            }
            .setOnSuccess {
                Logger.d("onSuccess() - it = ${it.data}")
                ProgressDialogHelper.dismissLoading()
                // If the server does not confirm the payment, only a toast appears.
                // isPayTrueSuccess is still true from the WeChat observer, so a later close does
                // not call onPayCancelListener.
                if (!it.data.isPaySuccess()) {
                    // 支付失败
                    activity?.let { it1 -> ToastUtils.showToast(it1, "订单错误: ${it.data.getResult()}") }
                } else {
                    // 支付成功
                    paySuccess(1, productId)
                    activity?.let { it1 -> ToastUtils.showToast(it1, "付款完成") }
                }
            }
            .setOnError { i: Int, s: String? ->
                Logger.d("onError() - i = $i, s = $s")
                ProgressDialogHelper.dismissLoading()
                activity?.let { it1 -> ToastUtils.showToast(it1, "检查订单状态失败") }
            }
            .setOnFinally {
                Logger.d("onComplete()")
            }
            .request(null, false, R.string.progress_loading, false)
    }

    private fun reportCancle(productId: Long?, params: HttpParam) {
        HttpRequest<String>()
            .setStart {
                RetrofitClient.getStudyApi().cancelPay(params)
            }
            .setOnComplete {
                Logger.d("start()")
            }
            .setOnSuccess {
                Logger.d("onSuccess() - it = ${it.data}")
                // The cancel event is posted only once the server accepts the cancel report; if
                // the request fails, the loading indicator is simply hidden.
                LiveEventBus.get("pay_cancle_buy_course")
                    .post(PayCancelBo(1, productId))
                ProgressDialogHelper.dismissLoading()
            }
            .setOnError { i: Int, s: String? ->
                Logger.d("onError() - i = $i, s = $s")
                ProgressDialogHelper.dismissLoading()
            }
            .setOnFinally {
                Logger.d("onComplete()")
            }
            .request(null, false, R.string.progress_loading, false)
    }

}
