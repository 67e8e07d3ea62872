/*
 * Starts Bugly crash reporting in one call. It marks the device as a non-development one, attaches
 * login status and host URL to each crash through a callback, registers the app, then records the
 * user id and channel. setUserId can also run alone to refresh the id.
 */
package com.cyvaza.xuecheng.utils

import android.content.Context
import com.cyvaza.xuecheng.appContext
import com.cyvaza.xuecheng.common.utils.ChannelUtils
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.tencent.bugly.Bugly
import com.tencent.bugly.crashreport.CrashReport

object CrashReportUtil {

    private const val CRASH_APP_BASE_URL = "APP_BASE_URL"
    private const val CRASH_USER_LOGIN_STATUS = "USER_LOGIN_STATUS"
    private const val CRASH_USER_LOGIN_DATA = "USER_LOGIN_DATA"

    fun init(context: Context) {
        CrashReport.setIsDevelopmentDevice(context, false)
        val strategy = CrashReport.UserStrategy(context)
        strategy.setCrashHandleCallback(object : CrashReport.CrashHandleCallback() {
            override fun onCrashHandleStart(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): Map<String, String> {
                // Extra data attached to crash reports; only whether a login token exists, never the token itself
                val map = mapOf(
                        CRASH_USER_LOGIN_STATUS to (!LoginSp.token.isNullOrEmpty()).toString(),
                        CRASH_APP_BASE_URL to InstallSp.hostUrl
                )
                return map
            }
        })
        // The strategy and its callback must be built before this call, because they take effect
        // as part of initialisation.
        Bugly.init(context, "YOUR_BUGLY_APP_ID", false, strategy)
        setUserId()
        CrashReport.setAppChannel(context, ChannelUtils.getChannel(context))
    }

    /**
     * Sends LoginSp.uid as text and uses the application context, so it needs no context argument
     * outside init.
     */
    fun setUserId() {
        CrashReport.setUserId(appContext, LoginSp.uid.toString())
    }

}
