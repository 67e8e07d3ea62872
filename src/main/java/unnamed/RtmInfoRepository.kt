package unnamed

import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.ui.activitys.account.encoderPwd

/**
 * Account requests made outside a view model.
 */
object RtmInfoRepository {

    /** Sets the logged-in user's password, encoded as the login sends it. */
    suspend fun setPassword(pwd: String): HttpResult<Any> =
        RetrofitClient.accountApi.setPassword(HttpParam.create("password" to pwd.encoderPwd()))
}
