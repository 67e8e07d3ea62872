/*
 * Wraps the CommonApi endpoints. Most methods are suspend functions that build their parameters
 * with HttpParam and return the API result to the caller. getSensitiveWords and serviceMsgOpen
 * instead start their own request through httpRequest with no lifecycle owner and return nothing,
 * so callers cannot await them.
 */
package com.cyvaza.xuecheng.data.http.request

import com.cyvaza.xuecheng.data.bo.AppBaseConfig
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.SensitiveWordEntity
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CommonApi
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.dsl.httpRequest
import com.cyvaza.xuecheng.helper.SensitiveWordHelper
import timber.log.Timber

object CommonApiRequest {

    /**
     * Read through a getter on every access, so each call uses whatever RetrofitClient.getCommonApi()
     * holds at that moment rather than a copy taken at init.
     */
    private val commonApi : CommonApi
        get() = RetrofitClient.getCommonApi()

    /**
     * App 基础配置
     */
    suspend fun getBaseConfig() : HttpResult<AppBaseConfig> = commonApi.getBaseConfig()

    /**
     * 上报设备推送信息
     */
    suspend fun reportDevPush(imei : String?, imei2 : String?, wifiMac : String?, width : Int, height : Int, isPush: Int,
                              pushType : String?, pushRegId : String?,
                              sn : String? = null, pushToken : String? = null, idfa : String? = null, idfv : String? = null)
        = commonApi.reportDevicePushInfo(HttpParam.create("idfa" to idfa, "idfv" to idfv, "imei" to imei, "imei2" to imei2, "wifiMac" to wifiMac, "sn" to sn,
            "width" to width, "height" to height, "isPush" to isPush, "pushType" to pushType, "pushRegId" to pushRegId,
            "pushToken" to pushToken, "oaid" to InstallSp.oaid))

    /**
     * 获取敏感字
     */
    fun getSensitiveWords() {
        //未登录的不加载
        if (!LoginSp.isUserLogin()) {
            return
        }
        // Starts a request with no lifecycle owner and drops the returned Job, so the call returns
        // at once and the list arrives later.
        httpRequest<HttpResult<SensitiveWordEntity>>({
            loader { commonApi.getSensitiveWords(HttpParam()) }
            onSuccess {
                Timber.d("SensitiveWords success")
                // Passes the returned list to the helper's map builder. Nothing else reads the
                // response.
                SensitiveWordHelper.initSensitiveWordMap(it.data.list)
            }
            // Failures are only logged, so the helper keeps whatever words it held before this
            // call.
            onError { code, msg ->
                Timber.d("SensitiveWords $code $msg")
            }
        })
    }

    /**
     * 上报打开客服/顾问会话
     */
    fun serviceMsgOpen(uId: Int) {
        // No onSuccess or onError is set, so the server's answer and any error are ignored by this
        // object.
        httpRequest<HttpResult<String>>({
            // Sends the id under the key "uId", with that casing.
            loader { commonApi.serviceMsgOpen(HttpParam("uId" to uId)) }
        })
    }

    /**
     * 消息已读上报
     */
    suspend fun systemMessageReportRead() = commonApi.systemMessageReportRead()

    /**
     * 获取系统消息未查看数量
     */
    suspend fun getSystemUnreadCount() = commonApi.getSystemUnreadCount()

    /**
     * Like the system-message calls above, this forwards to CommonApi with no parameters and
     * returns its result unchanged.
     */
    suspend fun getStudyDataUnreadCount() = commonApi.getStudyDataUnreadCount()

    suspend fun reportStudyDataUnreadCount() = commonApi.reportStudyDataUnreadCount()


    /**
     * 检测升级
     */
    suspend fun checkAppVersion() = commonApi.checkAppVersion(HttpParam.create("versionNum" to 837))

    /**
     * 上传图片、举报
     */
    suspend fun report(type: Int, id : String, content : String, images : List<String>? = null) = commonApi.report(HttpParam.create("scene" to type, "beReportId" to id,
            "images" to images, "content" to content))

    /**
     * 上报日志文件: what the log is of, and the key of the uploaded file
     */
    suspend fun reportLog(info: String, fileKey: String) = commonApi.reportLog(HttpParam.create("info" to info, "fileKey" to fileKey))
}
