/*
 * Holds login-token helpers and two entry points that configure an HttpRequest with a builder
 * block and start it. The two entry points differ in whether a LifecycleOwner is passed to
 * request.
 */
package com.cyvaza.xuecheng.dsl

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.manager.LoginManager
import kotlinx.coroutines.Job
import timber.log.Timber

/**
 * Despite its name, this only logs and logs out, and only when a token is stored. With no stored
 * token it does nothing beyond the log line.
 */
internal fun toLoginPage() {
    Timber.w("--------用户未登录----------")
    //有令牌时退出登录
    if (!TextUtils.isEmpty(LoginSp.token)) {
        LoginManager.logout()
    }
}

/**
 * 检测登录令牌更新
 */
internal fun checkUpdateToken(token: String?) {
    // Acts only on a non-empty token that differs from the stored one. For example, receiving the
    // same token again, or null, changes nothing.
    if (!TextUtils.isEmpty(token) && !TextUtils.equals(token, LoginSp.token)) {
        LoginSp.token = token
        IMManager.login()
        LoginSp.uid = 0
    }
}

/**
 * Passes a null owner and returns the Job, so the caller can cancel the request itself.
 */
fun <T> httpRequest(buildRequest: HttpRequest<T>.() -> Unit, isProgress: Boolean = false, progressResid : Int = R.string.progress_loading, cancel : Boolean = false): Job {
    return HttpRequest<T>().apply(buildRequest).request(null, isProgress, progressResid, cancel)
}
/**
 * Passes this owner to request and discards the Job, so the caller gets no handle to the request.
 */
fun <T> LifecycleOwner.httpRequest(buildRequest: HttpRequest<T>.() -> Unit, isProgress: Boolean = false, progressResid : Int = R.string.progress_loading, cancel : Boolean = false) {
    HttpRequest<T>().apply(buildRequest).request(this, isProgress, progressResid, cancel)
}
