/*
 * Runs an Alipay payment for an order and reports the outcome to the server. doAlipay runs the
 * blocking SDK call on an IO coroutine, reads the result status, then on the main thread shows a
 * toast and, for the success or cancel status only, calls reportAliPay. That builds a JSON
 * payload, encrypts it with DESUtils and sends it as the "text" parameter to either the
 * order-check or the order-cancel endpoint. Both report paths open a progress dialog first, close
 * it on success or error, and broadcast their result over LiveEventBus.
 */
package com.cyvaza.xuecheng.helper

import android.app.Activity

import com.alipay.sdk.app.PayTask
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.ProgressDialogUtil
import com.cyvaza.xuecheng.common.utils.DESUtils
import com.cyvaza.xuecheng.data.bo.home.PayCancelBo
import com.cyvaza.xuecheng.data.bo.home.PaySuccessBo
import com.cyvaza.xuecheng.data.bo.pay.PayCheckOrderBo
import com.cyvaza.xuecheng.data.bo.pay.PayResult
import com.cyvaza.xuecheng.data.bo.study.PayAliBo
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.jni.CertificationProvider

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import dorvalix.util.ktx.ext.toast

import org.json.JSONObject

import timber.log.Timber

object AlipayHelper {

    /**
     * 发送调起远程接口, 获取结果并返回
     */
    fun onPayTask(activity: Activity, alipayData: PayAliBo): Map<String, String> {
        val alipay = PayTask(activity)
        // payV2 blocks until the payment flow returns, so callers must stay off the main thread,
        // as doAlipay does.
        val result: Map<String, String> = alipay.payV2(alipayData.data, true)
        return result
    }

    //唤起客户端支付宝
    fun doAlipay(activity: Activity, payBo: PayBo, productId: Long?) {
        Timber.d("doAlipay: payBo")
        if (payBo.ali == null) {
            Timber.d("alipay data null")
            return
        }

        // The null check above guarantees ali is set here.
        val alipayData = payBo.ali!!
        // IO dispatcher because onPayTask blocks for the whole payment.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val result = onPayTask(activity, alipayData)
                val payResult = PayResult(result)
                val resultStatus = payResult.resultStatus
                Timber.d("resultStatus: $resultStatus")

                // Switches to Main because the toasts and the progress dialog shown in
                // reportAliPay need the UI thread.
                launch(Dispatchers.Main) {
                    // Only "9000" and "6001" lead to a server report; every other status just
                    // shows the failure toast.
                    when (resultStatus) {
                        "9000" -> {
                            activity?.toast("付款成功")
                            reportAliPay(1, activity, payBo, productId)
                        }
                        "6001" -> { //取消了订单
                            activity?.toast("取消付款")
                            reportAliPay(2, activity, payBo, productId)
                        }
                        else -> {
                            activity?.toast("付款失败")
                        }
                    }
                }
            } catch (e: Exception) {
                Timber.e(e)
                // Any exception from the SDK call or from parsing the result ends in the same
                // failure toast with no server report.
                launch(Dispatchers.Main) {
                    activity?.toast("付款失败")
                }
            }
        }
    }


    /**
     * type 1 goes to the success check; any other value is reported as a cancel.
     */
    private fun reportAliPay(type: Int, activity: Activity, payBo: PayBo, productId: Long?) {
        // Each report path dismisses this dialog in both onSuccess and onError, so any new exit
        // path must dismiss it too.
        ProgressDialogUtil.show("检查订单状态")

        val param = HttpParam.create()
        val json = buildAlipayJson(payBo)
        // json is passed on even when buildAlipayJson returned null.
        val encData = DESUtils.encryptDES(json, CertificationProvider.appDesKey)
        param.put("text", encData)

        if (type == 1)
            reportSuccess(activity, productId, param)
        else
            reportCancle(productId, param)
    }

    private fun reportSuccess(activity: Activity, productId: Long?, param: HttpParam) {
        val request = HttpRequest<HttpResult<PayCheckOrderBo>>()

        request.loader {
            RetrofitClient.getStudyApi().backCourseOrder(param)
        }

        request.start { Timber.d("start()") }

        request.onSuccess {
            Timber.d("onSuccess() - it = ${it.data}")
            ProgressDialogUtil.dismiss()
            // Success is taken from the server's order check, not from the SDK status; a null
            // productId is posted as 0.
            if (it.data.isPaySuccess) {
                LiveEventBus.get<PaySuccessBo>("pay_success_buy_course").post(PaySuccessBo(2, productId ?: 0L))
                activity?.toast("付款完成")
            } else activity?.toast("订单错误: ${it.data.result}")
        }

        request.onComplete { Timber.d("onComplete()") }

        request.onError { i, s ->
            Timber.d("onError() - i = $i, s = $s")
            ProgressDialogUtil.dismiss()
            activity?.toast("检查订单状态失败")

        }

        request.request(null, false, R.string.progress_loading, false)
    }

    private fun reportCancle(productId: Long?, param: HttpParam) {
        val request = HttpRequest<HttpResult<String>>()

        request.loader {
            RetrofitClient.getStudyApi().backCourseOrderCancle(param)
        }

        request.start { Timber.d("start()") }

        request.onSuccess {
            Timber.d("onSuccess() - it = ${it.data}")

            // The cancel event is posted only when the server call succeeds; on error nothing is
            // broadcast.
            LiveEventBus.get<PayCancelBo>("pay_cancle_buy_course").post(PayCancelBo(1, productId ?: 0L))
            ProgressDialogUtil.dismiss()
        }

        request.onComplete { Timber.d("onComplete()") }
        request.onError { i, s ->
            Timber.d("onError() - i = $i, s = $s")
            ProgressDialogUtil.dismiss()
        }

        request.request(null, false, R.string.progress_loading, false)
    }

    fun buildAlipayJson(payBo: PayBo?): String? {
        try {
            val jsonObject  = JSONObject()
            // org.json drops a key whose value is null, so missing user info or order code leaves
            // the field out.
            jsonObject.put("uId", UserInfoSp.INSTANCE.getUserInfo()?.uId)
            jsonObject.put("code", payBo?.orderCode)
            jsonObject.put("payType", 2)
            // Seconds, not milliseconds: 12345678 ms becomes 12345.
            jsonObject.put("time", System.currentTimeMillis()/1000)
            jsonObject.put("aliPay", payBo?.orderCode)
            return jsonObject.toString()
        } catch (e: Exception) {
            Timber.e(e)
         }
        // Reached only when building the JSON threw.
        return null
    }


}
