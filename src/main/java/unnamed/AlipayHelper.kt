/*
 * Runs an Alipay payment and reports its outcome to the backend. doAlipay calls the SDK on an IO
 * coroutine, reads the result status, then switches to the main thread to show a toast and, for
 * success or cancel, calls reportAliPay. reportAliPay opens a progress dialog, builds the JSON
 * with buildAlipayJson, encrypts it and sends it as "text" through reportSuccess or reportCancle.
 * Those callbacks close the dialog and may post a LiveEventBus event carrying productId.
 */
package unnamed

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.home.PayCancelBo
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo
import com.cyvaza.xuecheng.data.bo.pay.PayResult
import com.cyvaza.xuecheng.data.bo.study.PayAliBo
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.jni.CertificationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 阿里付款工具类
 *
 */
object AlipayHelper {

    // 通知后台支付成功或者失败的Json
    /**
     * 构造支付宝回调 post json 的一个 text 值
     */
    fun buildAlipayJson(payBo: PayBo?): String? {
        // Any exception while building the JSON is logged and turned into a null return, so
        // callers never get a throw from here.
        try {
            val payJson = JSONObject().apply {
                // With org.json, putting a null value removes the key, so a missing user or a null
                // payBo leaves those fields out instead of writing null.
                put("uId", UserInfoSp.INSTANCE.getUserInfo()?.uId)
                put("code", payBo?.orderCode)
                put("payType", 2)
                // Whole seconds by integer division, e.g. 12345 ms becomes 12.
                put("time", System.currentTimeMillis() / 1000)
                // aliPay holds the same orderCode as code.
                put("aliPay", payBo?.orderCode)
            }

            return payJson.toString()
        } catch (e: Exception) {
            Logger.e(e)
            return null
        }
    }

    /**
     * Returns the SDK's raw result map; doAlipay wraps it in PayResult to read resultStatus.
     */
    fun onPayTask(activity: Activity, alipayData: PayAliBo): Map<String, String> {
        val alipay = PayTask(activity)
        val result = alipay.payV2(alipayData.data, true)
        return result
    }

    private fun reportAliPay(type: Int, activity: Activity?, payBo: PayBo, productId:Long?) {
        // The dialog opened here is closed only in the success or error callback of reportSuccess
        // or reportCancle.
        ProgressDialogHelper.show("检查订单状态")
        val param = HttpParam.create()
        val payJson = buildAlipayJson(payBo)
        val encrypt = AesUtils.encrypt(payJson, CertificationProvider.getAppDesKey())
        param.put("text", encrypt)
        // Type 1 means paid and any other value means cancelled; doAlipay passes 1 for "9000" and
        // 2 for "6001".
        if (type == 1) {
            reportSuccess(activity, productId, param)
        } else {
            reportCancle(productId, param)
        }
    }

    fun doAlipay(activity: Activity, payBo: PayBo, productId:Long?) {
        Logger.i("doAlipay: payBo")

        // Without Alipay order data nothing is launched and the user sees no toast.
        if (payBo.ali == null) {
            Logger.i("alipay data null")
            return
        }
        // The value is captured in a local so the coroutine uses the one checked above.
        val alipayData = payBo.ali
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // 必须异步调用
                val result: Map<String, String> = onPayTask(activity, alipayData)
                val payResult = PayResult(result)
                val resultStatus = payResult.resultStatus
                Logger.i("resultStatus: $resultStatus")
                // The nested launch is a child of the IO coroutine and moves toasts and reporting
                // onto the main thread.
                launch(Dispatchers.Main) {
                    // Only "9000" and "6001" reach the server; any other status shows a failure
                    // toast and reports nothing.
                    when(resultStatus) {
                        "9000" -> {
                            activity?.let {
                                ToastUtils.show(it, "付款成功")
                            }
                            reportAliPay(1, activity, payBo, productId)
                        }
                        "6001" -> {
                            activity?.let {
                                ToastUtils.show(it, "取消付款")
                            }
                            reportAliPay(2, activity, payBo, productId)
                        }
                        else -> {
                            activity?.let {
                                ToastUtils.show(it, "付款失败")
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Errors from the SDK call or from PayResult end here, so only a failure toast is
                // shown and the backend is not told.
                Logger.e(e)

                launch(Dispatchers.Main) {
                    activity?.let {
                        ToastUtils.show(it, "付款失败")
                    }
                }
            }
        }
    }


    private fun reportSuccess(activity: Activity?, productId: Long?, param: HttpParam) {
        val dz = HttpRequest<PayCheckOrderBo>()
        dz.setStart {
            RetrofitClient.getApiService().reportPaySuccess(param)
        }
        dz.setOnComplete {
            Logger.i("start()")
        }
        dz.setOnSuccess {
            Logger.i("onSuccess() - it = ${it.data}")
            ProgressDialogHelper.dismiss()

            // The server's answer decides the outcome, so an SDK "9000" can still end as an order
            // error showing the server's result text.
            if (!it.data.isPaySuccess) {
                // 支付失败
                activity?.let { ctx ->
                    ToastUtils.show(ctx, "订单错误: ${it.data.result}")
                }
            } else {
                // 支付成功
                LiveEventBus.get("pay_success_buy_course").post(PaySuccessBo(2, productId))
                activity?.let {
                    ToastUtils.show(it, "付款完成")
                }
            }
        }
        dz.setOnFinally {
            Logger.i("onComplete()")
        }
        // A failed check closes the dialog and shows a toast, but posts no event.
        dz.setOnError { i, s ->
            Logger.i("onError() - i = $i, s = $s")
            ProgressDialogHelper.dismiss()
            activity?.let {
                ToastUtils.show(it, "检查订单状态失败")
            }
        }
        dz.request(null, false, R.string.progress_loading, false)
    }

    private fun reportCancle(productId: Long?, param: HttpParam) {
        val dz = HttpRequest<String>()
        dz.setStart {
            RetrofitClient.getApiService().reportCancel(param)
        }
        dz.setOnComplete {
            Logger.i("start()")
        }
        dz.setOnSuccess {
            Logger.i("onSuccess() - it = ${it.data}")
            // PayCancelBo(1, productId) is posted only after the cancel report succeeds.
            LiveEventBus.get("pay_cancle_buy_course").post(PayCancelBo(1, productId))

            ProgressDialogHelper.dismiss()
        }
        dz.setOnFinally {
            Logger.i("onComplete()")
        }
        // On error the dialog closes with no toast and no cancel event.
        dz.setOnError { i, s ->
            Logger.i("onError() - i = $i, s = $s")
            ProgressDialogHelper.dismiss()
        }
        dz.request(null, false, R.string.progress_loading, false)
    }
}
