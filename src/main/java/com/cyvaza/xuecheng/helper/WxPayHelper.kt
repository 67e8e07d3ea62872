/*
 * Starts a WeChat payment from order data sent by the server, and builds a JSON payload for a
 * WeChat order. doWechatPay registers the order's app id with the WeChat SDK, records it in appId
 * and sends a PayReq filled from the wx fields. It shows a toast when WeChat is not installed or
 * when sending throws. buildWeiXinPayJson is independent of it: it packs the user id, order code,
 * pay type and a timestamp in seconds into a string.
 */
package com.cyvaza.xuecheng.helper

import android.app.Activity
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.data.bo.study.PayBo
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import dorvalix.util.ktx.ext.toast
import org.json.JSONObject
import timber.log.Timber

object WxPayHelper {

    /** The app id of the last payment sent to WeChat; its pay result screen answers under it. */
    var appId: String? = null

    fun doWechatPay(activity: Activity?, data: PayBo?) {
        activity ?: return
        data ?: return

        // Without wx data the call does nothing at all, not even a toast.
        data.wx?.let { wx ->
            val iwxapi = WXAPIFactory.createWXAPI(activity, wx.appId, true)
            iwxapi.registerApp(wx.appId)
            // appId is stored before the install check, so it is updated even when WeChat turns
            // out to be missing.
            appId = wx.appId
            if (iwxapi.isWXAppInstalled) {
                try {
                    val req = PayReq()
                    req.appId = wx.appId
                    req.partnerId = wx.partnerId
                    req.prepayId = wx.prepayId
                    req.nonceStr = wx.nonceStr
                    // PayReq takes the timestamp as text, so the number is turned into its string
                    // form.
                    req.timeStamp = "${wx.timestamp}"
                    req.packageValue = wx.packageData
                    req.sign = wx.sign
                    iwxapi.sendReq(req)
                    Timber.d("调起支付")
                } catch (e: Exception) {
                    Timber.d("调起支付失败")
                    e.printStackTrace()
                    activity.toast("微信付款失败:${e.message}")
                }
            } else {
                activity.toast(AppUtils.getString(R.string.weixin_not_install))
            }
        }
    }

    fun buildWeiXinPayJson(payBo: PayBo?): String? {
        return try {
            val json = JSONObject()
            json.put("uId", UserInfoSp.INSTANCE.getUserInfo()?.uId)
            json.put("code", payBo?.orderCode)
            json.put("payType", 1)
            // Whole seconds: 1700000000123 ms becomes 1700000000.
            json.put("time", System.currentTimeMillis() / 1000)
            json.put("wx", payBo?.orderCode)
            json.toString()
        } catch (e: Exception) {
            Timber.e(e)
            // Any failure while building the JSON yields null rather than a partial string.
            null
        }
    }
}
