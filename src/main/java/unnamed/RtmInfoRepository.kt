package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.RtmInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.ui.activitys.account.encoderPwd

/**
 * Account requests made outside a view model.
 */
object RtmInfoRepository {

    /**
     * The user's RTM login data. No backend call for it is known (no API interface names one), so
     * this answers a failed result and RTM stays logged out.
     */
    suspend fun loadRtmInfo(): HttpResult<RtmInfoBo> =
        HttpResult.createResult(RtmInfoBo(), -1, "RTM 信息不可用")

    /** Sets the logged-in user's password, encoded as the login sends it. */
    suspend fun setPassword(pwd: String): HttpResult<Any> =
        RetrofitClient.getAccountApi().setPassword(HttpParam.create("password" to pwd.encoderPwd()))
}
