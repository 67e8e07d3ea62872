/*
 * Routes links inside the app to screens. urlNavTo sorts a url as http, app scheme or unsupported.
 * An http url first goes through checkDeepLinks, which opens the live room for the app's own hosts
 * or rewrites the links host into an app-scheme uri; any other http url opens in the in-app
 * browser. An app-scheme uri reaches doAppSchemeNavTo, which picks a screen by the uri's authority
 * and reads the screen's arguments from a _json_ query parameter that holds a JSON object.
 */
package com.cyvaza.xuecheng.manager

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseAppointmentSuccessActivity
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.account.AccountActivity
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.home.SubjectSumupActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponActivity
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.ConfirmBuyCourseOrderActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseDownloadActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber
import unnamed.LoggedInAction
import unnamed.LoggedOutAction

/**
 * docs:
 *      # deep links.
 *      site.example,
 *      www.site.example,
 *      links.example,
 * ## site.example
 *      ## live
 *      site.example/live/{lessonId}
 *      看直播
 * ## links.example
 *      截取链接固定前缀后的部分, 拼成 {scheme}://... 再按 app scheme 跳转
 */
object AppSchemeNavManager {

    /**
     * Each constant is matched exactly against the uri authority, with case counting, so
     * Course_Live reaches no route.
     */
    const val PAGE_product = "product" //进入产品详情
    const val AUTHORITY_COURSE_LIVE = "course_live" //进入直播间
    const val AUTHORITY_COURSE_PLAYBACK = "course_playback" //跳转直播回放
    const val AUTHORITY_COURSE_DOWNLOAD = "course_download" //跳转课程缓存
    const val AUTHORITY_VIDEO = "video" //跳转视频
    const val AUTHORITY_HOME = "home" //跳转首页
    const val AUTHORITY_STUDY = "study" //跳转学习tab
    const val AUTHORITY_PRODUCT_SUBJECT = "product_subject" //进入专题详情
    const val AUTHORITY_course_caches = "course_caches" //进入我的缓存课程
    const val AUTHORITY_reservation_success = "reservation_success" //预约成功

    //我的
    const val AUTHORITY_my_coupons = "my_coupons" //进入我的优惠券
    const val AUTHORITY_my_coupons_all = "my_coupons_all" //进入我的优惠券 全部
    const val AUTHORITY_my_coupons_available = "my_coupons_available" //进入我的优惠券 可使用
    const val AUTHORITY_me_password = "me_password" //跳转到密码管理界面

    const val AUTHORITY_url = "url" //跳转网页
    /**
     * Key that the url route reads from the _json_ object.
     */
    var PARAM_URL = "url"
        private set
    /**
     * Also used by checkDeepLinks to cut the route out of the url text.
     */
    const val DEEP_LINK_HOST_BLBX = "links.example" //deep link host.
    //# deep link
    const val DEEP_LINK_PATH_LIVE = "live"

    /**
     * Any Throwable raised while parsing or starting a screen becomes false, while a handled or
     * unmatched authority gives true.
     */
    fun appSchemeNavTo(activity: Activity, uri: Uri): Boolean {
        return try {
            return doAppSchemeNavTo(uri, activity)
        } catch (t: Throwable) {
            false
        }
    }

    @Throws(JSONException::class)
    private fun doAppSchemeNavTo(uri: Uri, activity: Activity): Boolean {
        Timber.d("appSchemeNavTo: $uri")
        val authority = uri.authority
        // getQueryParameter returns this value already decoded. A route that needs it throws when
        // the value is not a JSON object, except for the url route, which catches that itself.
        val encodeJson: String? = uri.getQueryParameter("_json_") //json
        Timber.d("app scheme: authority=%s; json=%s", authority, encodeJson)
        // A null authority skips every route and still ends in true.
        authority?.let {
            when (it) {
                AUTHORITY_COURSE_LIVE -> {
                    //直播
                    if (isLogin()) {
                        val data = JSONObject(encodeJson)
                        // optLong gives 0 when lessonId is missing or not numeric, so the screen
                        // is started with lesson 0.
                        val lessonId = data.optLong("lessonId")
                        StudyLiveRoomActivity.start(activity, lessonId)
                    }
                }
                AUTHORITY_COURSE_PLAYBACK -> {
                    //直播回放
                    if (isLogin()) {
                        val data = JSONObject(encodeJson)
                        val lessonId = data.optLong("lessonId")
                        LessonPlayBackActivity.start(activity, lessonId)
                    }
                }

                AUTHORITY_COURSE_DOWNLOAD -> {
                    //跳转课程缓存
                    if (isLogin()) {
                        val data = JSONObject(encodeJson)
                        val lessonId = data.optLong("lessonId")
                        CourseDownloadActivity.start(activity, lessonId)
                    }
                }
                AUTHORITY_VIDEO -> {
                    //跳转视频
                    val data = JSONObject(encodeJson)
                    val videoUrl = data.optString("url")
                    // Only http(s) urls are opened; a video file plays with the link's watch report.
                    if (isHttpUrl(videoUrl)) {
                        if (BrowserActivity.Companion().isVideoUrl(videoUrl)) {
                            ShowVideoPlayActivity.launch(activity, videoUrl, data.optString("report"))
                        } else {
                            BrowserActivity.start(activity, videoUrl)
                        }
                    }
                }
                AUTHORITY_HOME -> {
                    //首页
                    MainActivity.start(activity, 0)
                }
                AUTHORITY_STUDY -> {
                    //学习
                    MainActivity.start(activity, 2)
                }
                AUTHORITY_PRODUCT_SUBJECT -> {
                    //进入专题详情
                    val data = JSONObject(encodeJson)
                    // This route has no login check, and a missing productSubjectId gives 0.
                    val subjectId = data.optLong("productSubjectId")
                    (SubjectSumupActivity.Companion).start(activity, subjectId, "")
                }
                PAGE_product -> {
                    //进入产品详情
                    val data = JSONObject(encodeJson)
                    val productId = data.optLong("productId")
                    if (isLogin()) {
                        (ConfirmBuyCourseOrderActivity.Companion).start(activity, productId, null, false)
                    }
                }
                // The three coupon routes call LoginSp.isUserLogin instead of isLogin, and differ
                // only in the index they pass: 0 for my_coupons, 2 for all, 1 for available.
                AUTHORITY_my_coupons -> {
                    //我的优惠券
                    if (LoginSp.isUserLogin()) {
                        (MyCouponActivity.Companion).start(activity, 0)
                    }
                }
                AUTHORITY_my_coupons_all -> {
                    //我的优惠券
                    if (LoginSp.isUserLogin()) {
                        (MyCouponActivity.Companion).start(activity, 2)
                    }
                }
                AUTHORITY_my_coupons_available -> {
                    //我的优惠券
                    if (LoginSp.isUserLogin()) {
                        (MyCouponActivity.Companion).start(activity, 1)
                    }
                }
                AUTHORITY_url -> {
                    //url
                    try {
                        val data = JSONObject(encodeJson)
                        val url = data.getString(PARAM_URL)
                        if (!TextUtils.isEmpty(url)) {
                            if (isHttpUrl(url)) {
                                BrowserActivity.start(activity, url)
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
                AUTHORITY_me_password -> {
                    //跳转到密码管理界面
                    activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
                }
                AUTHORITY_course_caches -> {
                    //我的缓存课程
                    if (LoginSp.isUserLogin()) {
                        CourseCacheActivity.start(activity)
                    }
                }
                AUTHORITY_reservation_success -> {
                    //预约成功
                    if (LoginSp.isUserLogin()) {
                        // Here the JSON is parsed only after the login check, and orderId defaults
                        // to 0 when it is missing.
                        CourseAppointmentSuccessActivity.start(activity, JSONObject(encodeJson).optLong("orderId"))
                    }
                }
            }
        }

        // true is returned for every authority that is reached, including unknown ones and routes
        // skipped by a login check. Only a thrown error yields false.
        return true
    }

    /**
     * http://...
     * {scheme}://...
     */
    fun urlNavTo(activity: Activity, url: String?): Boolean {
        // A null or empty url returns false before any parsing, which is why url!! below cannot
        // fail.
        if (TextUtils.isEmpty(url)) {
            Timber.d("empty url")
            return false
        }
        Timber.d("urlNavTo: %s", url)
        if (isHttpUrl(url!!)) {
            //# deep links.
            if (checkDeepLinks(activity, url)) {
                return true
            }
            //# web browser
            BrowserActivity.start(activity, url)
            return true
        } else if (isAppSchemeUrl(activity, url)) {
            val uri = Uri.parse(url)
            // The result is passed back, so a route that throws makes urlNavTo return false.
            return appSchemeNavTo(activity, uri)
        } else {
            //##下面是不支持的方式
            Timber.d("unknow urlNavTo: %s", url)
            return false
        }
    }

    /**
     * Returns true only when it takes the url as a deep link. Returning false sends urlNavTo on to
     * the browser, and this also happens when parsing throws, because the catch falls through to
     * false.
     */
    private fun checkDeepLinks(activity: Activity, urlStr: String): Boolean {
        try {
            val uri = Uri.parse(urlStr)
            val host = uri.host
            val path = uri.path
            Timber.d("host: $host, path: $path, query: ${uri.encodedQuery}")
            if (isDeepLinkHostXC(host)) {
                // -- 这里是应用自身域名
                if (TextUtils.isEmpty(path)) return false
                val pathSegments = uri.pathSegments
                if (pathSegments.size > 0) {
                    val firstSegment = pathSegments[0]
                    // Only /live/{lessonId} matches. For example site.example/live/42 gives
                    // lessonId 42, while /live alone falls through to the browser.
                    if (isDeepLinkPath(firstSegment) && TextUtils.equals(
                            DEEP_LINK_PATH_LIVE,
                            firstSegment
                        ) && pathSegments.size >= 2
                    ) {
                        // live: {/live/{lessonId}
                        val lessonId = pathSegments[1].toLong()
                        if (LoginSp.isUserLogin()) {
                            StudyLiveRoomActivity.start(activity, lessonId)
                        } else {
                            // When signed out, the login screen opens instead and the link still
                            // counts as handled.
                            AccountActivity.startLogin(activity)
                        }
                        return true
                    }
                }
            } else {
                if (isDeepLinkHostBlbx(host)) {
                    //bxbx deep link
                    val param = urlStr.substring(urlStr.indexOf(DEEP_LINK_HOST_BLBX) + DEEP_LINK_HOST_BLBX.length + 1)
                    Timber.d("bxbx appUrl: $param")
                    val fullUrl = activity.resources.getString(R.string.scheme) + "://" + param
                    Timber.d("fullUrl: $fullUrl")
                    val fullUri = Uri.parse(fullUrl)
                    // The result is ignored: true is returned even when the rewritten uri fails,
                    // so the browser is not opened.
                    appSchemeNavTo(activity, fullUri)
                    return true
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return false
    }

    private fun isDeepLinkHostBlbx(host: String?): Boolean {
        //app blbx host
        return TextUtils.equals(DEEP_LINK_HOST_BLBX, host)
    }

    private fun isDeepLinkHostXC(host: String?): Boolean {
        //当前应用host
        return TextUtils.equals("site.example", host) || TextUtils.equals("www.site.example", host)
    }

    private fun isDeepLinkPath(segment: String): Boolean {
        //直播
        return TextUtils.equals(DEEP_LINK_PATH_LIVE, segment)
    }

    fun isHttpUrl(url: String): Boolean {
        return url.toLowerCase().startsWith("http")
    }

    fun isAppSchemeUrl(context: Context, url: String): Boolean {
        val prefix = context.resources.getString(R.string.scheme)
        // A prefix test against the scheme string resource that respects case; the :// separator
        // is not checked.
        return url.startsWith(prefix)
    }

    /**
     * Signed out, LoggedOutAction opens login only while the app is in the foreground and a top
     * activity exists, so no page is launched from the background.
     */
    private fun isLogin(): Boolean {
        return LoginSp.isLogin(LoggedInAction, LoggedOutAction)
    }
}
