/*
 * Routes in-app navigation requests to screens. urlNavTo is the entry point for raw strings: web
 * URLs first go through checkDeepLinks and otherwise open in BrowserActivity, while URLs starting
 * with the app's scheme string resource are parsed and passed to appSchemeNavTo. The URI authority
 * picks the target screen, and the _json_ query parameter carries that screen's arguments as a
 * JSON object. Host-specific web deep links either open a live room directly or are rewritten into
 * app-scheme URIs that re-enter the same dispatch.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.getGGson
import com.cyvaza.xuecheng.data.bo.nav.NavProductParamBo
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.ui.activitys.account.FastLoginActivity
import com.cyvaza.xuecheng.ui.activitys.account.ResetPasswordActivity
import com.cyvaza.xuecheng.ui.activitys.common.LandscapeShowVideoPlayActivity
import com.cyvaza.xuecheng.ui.activitys.common.ShowVideoPlayActivity
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.home.SubjectSumupActivity
import com.cyvaza.xuecheng.ui.activitys.mine.MyCouponActivity
import com.cyvaza.xuecheng.ui.activitys.mine.cache.CourseCacheActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseAppointmentSuccessActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.study.pay.ConfirmBuyCourseOrderActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.CourseDownloadActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import org.json.JSONException
import org.json.JSONObject

object AppSchemeNavManager {
    val PARAM_URL: String = "url"

    /**
     * Passes LoggedInAction and LoggedOutAction to LoginSp.isLogin as callbacks, while several
     * branches below use LoginSp.isUserLogin, which takes none.
     */
    fun isLogin(): Boolean {
        return LoginSp.isLogin(LoggedInAction, LoggedOutAction)
    }

    /**
     * Any Throwable from the dispatch, such as a JSON parse error or a failed activity start,
     * becomes false; otherwise the dispatch's true is returned.
     */
    fun appSchemeNavTo(activity: Activity, uri: Uri): Boolean {
        return try {
            doAppSchemeNavTo(uri, activity)
        } catch (ignore: Throwable) {
            false
        }
    }

    /**
     * 协议跳转
     */
    internal fun doAppSchemeNavTo(uri: Uri, activity: Activity): Boolean {
        // Returns true whenever no exception escapes, including for unknown authorities and when a
        // login check fails and nothing opens, so callers cannot use the result to tell whether a
        // screen was shown.
        Logger.log("appSchemeNavTo: $uri")
        val authority = uri.authority
        val jsonParam = uri.getQueryParameter("_json_")
        Logger.log("app scheme: authority=%s; json=%s", authority, jsonParam)
        // The authority is compared exactly and case-sensitively; an unmatched or null authority
        // falls through to return true without navigating.
        when (authority) {
            "course_live" -> { // 直播教室
                if (AppSchemeNavManager.isLogin()) {
                    // Malformed _json_ makes the JSONObject constructor throw, which
                    // appSchemeNavTo turns into false; a missing lessonId key yields 0 from
                    // optLong.
                    val lessonId = JSONObject(jsonParam).optLong("lessonId")
                    StudyLiveRoomActivity.start(activity, lessonId)
                }
            }
            "course_playback", "course_download" -> {
                if (AppSchemeNavManager.isLogin()) {
                    val lessonId = JSONObject(jsonParam).optLong("lessonId")
                    // Both authorities share the parsing; only the exact string course_download
                    // opens the download screen, and the other value reaching this branch opens
                    // playback.
                    if (TextUtils.equals("course_download", authority)) {
                        CourseDownloadActivity.start(activity, lessonId)
                    } else {
                        LessonPlayBackActivity.start(activity, lessonId)
                    }
                }
            }
            "product" -> { // 购买课程
                // Gson parsing runs before the login check, so malformed JSON fails the call even
                // for a logged-out user.
                val param =
                    getGGson().fromJson(jsonParam, NavProductParamBo::class.java)
                val productId = param.productId
                if (AppSchemeNavManager.isLogin()) {
                    ConfirmBuyCourseOrderActivity.start(
                        activity,
                        productId,
                        param.skuIds
                    )
                }
            }
            "product_subject" -> {
                // This branch has no login check, and a missing productSubjectId becomes 0.
                val productId = JSONObject(jsonParam).optLong("productSubjectId")
                SubjectSumupActivity.start(activity, productId)
            }
            "url" -> {
                try {
                    // getString throws JSONException when the url key is absent; it is caught
                    // below, so this branch still returns true, and only strings passing isHttpUrl
                    // are opened.
                    val url = JSONObject(jsonParam).getString(PARAM_URL)
                    if (!TextUtils.isEmpty(url)) {
                        if (isHttpUrl(url)) {
                            BrowserActivity.start(activity, url)
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            "user_course" -> { // 报名课程
                if (AppSchemeNavManager.isLogin()) {
                    val productId = JSONObject(jsonParam).optLong("productId")
                    PurchasedCourseDetailsActivity.start(
                        activity,
                        productId
                    );
                }
            }

            // home 首页， study 课程， me_password 重置密码
            "home" -> MainActivity.start(activity, 0)
            "study" -> MainActivity.start(activity, 2)
            "me_password" -> activity.startActivity(Intent(activity, ResetPasswordActivity::class.java))
            "course_caches" -> if (LoginSp.isUserLogin()) {
                CourseCacheActivity.start(activity)
            }
            "reservation_success" -> {
                if (isLogin()) {
                    val orderId = JSONObject(jsonParam).optLong("orderId")
                    CourseAppointmentSuccessActivity.start(activity, orderId)
                }
            }
            "my_coupons_all" -> if (LoginSp.isUserLogin()) {
                MyCouponActivity.start(activity, 2)
            }
            "my_coupons" -> if (LoginSp.isUserLogin()) {
                MyCouponActivity.start(activity)
            }
            "my_coupons_available" -> if (LoginSp.isUserLogin()) {
                MyCouponActivity.start(activity, 1)
            }
            "video" -> {
                // optString gives an empty string for a missing url or report key; isHorizontal
                // must be exactly 1 for the landscape player, and an absent key defaults to 0,
                // which selects the portrait player.
                val json = JSONObject(jsonParam)
                val videoUrl = json.optString("url")
                val cover = json.optString("report")
                val isHorizontal = json.optInt("isHorizontal", 0)
                if (isHorizontal == 1) {
                    LandscapeShowVideoPlayActivity.start(activity, videoUrl, cover)
                } else {
                    ShowVideoPlayActivity.start(activity, videoUrl, cover)
                }
            }
        }
        return true
    }

    /**
     * Returns false for null or empty input and for strings that are neither web nor app-scheme
     * URLs; a web URL always yields true, either through a deep link or the browser.
     */
    fun urlNavTo(activity: Activity, url: String?): Boolean {
        if (TextUtils.isEmpty(url)) {
            Logger.log("empty url")
            return false
        }
        Logger.log("urlNavTo: %s", url)
        // The !! cannot fail here because TextUtils.isEmpty returned false for null.
        if (isHttpUrl(url!!)) {
            if (checkDeepLinks(activity, url)) {
                return true
            }
            BrowserActivity.start(activity, url)
            return true
        } else if (isAppSchemeUrl(activity, url)) {
            val uri = Uri.parse(url)
            return appSchemeNavTo(activity, uri)
        }
        Logger.log("unknow urlNavTo: %s", url)

        return false
    }

    /**
     * 是否为web地址
     * @param url String
     * @return Boolean
     */
    fun isHttpUrl(url: String): Boolean {
        val schemeHead = url.toLowerCase()
        return schemeHead.startsWith("http")
    }

    /**
     * 是否为自定义打开应用的地址
     * @param url String
     * @return Boolean
     */
    fun isAppSchemeUrl(context: Context, url: String): Boolean {
        // Unlike isHttpUrl, this prefix test is case-sensitive and compares against the scheme
        // string resource without any separator.
        val scheme = context.resources.getString(R.string.scheme)
        return url.startsWith(scheme)
    }

    /**
     * 检查deepLinks
     * @param activity Activity
     * @param url String
     * @return Boolean
     */
    fun checkDeepLinks(activity: Activity, url: String): Boolean {
        // Any exception from parsing, number conversion or string slicing is caught below and
        // reported as false.
        try {
            val uri = Uri.parse(url)
            val host = uri.host
            val path = uri.path
            Logger.log("host: " + host + ", path: " + path + ", query: " + uri.getEncodedQuery())
            // For this host, the first path segment must be live and the second a numeric lesson
            // id: path /live/123 gives segments [live, 123] and lessonId 123, while /live alone
            // returns false and /live/abc returns false via NumberFormatException.
            if (isDeepLinkHostBlbx(host)) {
                if (TextUtils.isEmpty(path)) {
                    return false
                }
                val paths = uri.pathSegments
                if (paths.size == 0) {
                    return false
                }
                val deepLinkPath = paths[0]
                if (isDeepLinkPath(deepLinkPath) && TextUtils.equals("live", deepLinkPath)) {
                    if (paths.size >= 2) {
                        val lessonIdStr = paths[1]
                        val lessonId = java.lang.Long.parseLong(lessonIdStr)
                        // A logged-out user is sent to FastLoginActivity instead, and the link
                        // still counts as handled.
                        if (LoginSp.isUserLogin()) {
                            StudyLiveRoomActivity.start(activity, lessonId)
                        } else {
                            FastLoginActivity.start(activity)
                        }

                        return true
                    }
                }
            } else if (isDeepLinkHostXC(host)) {
                // 去掉地址开头固定长度的部分，剩余部分拼接到应用协议后
                var appUrl = url.substring(20)
                // If url has fewer than 20 characters, substring throws and the catch returns
                // false.
                Logger.log("bxbx appUrl: $appUrl")
                appUrl = activity.resources.getString(R.string.scheme) + "://" + appUrl
                Logger.log("fullUrl: $appUrl")
                val parse = Uri.parse(appUrl)
                // The result of appSchemeNavTo is ignored, so this host always reports the URL as
                // handled once the rewrite succeeds.
                appSchemeNavTo(activity, parse)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return false;
    }

    /**
     * 是否为直播deepLink的host
     * @param host String
     * @return Boolean
     */
    private fun isDeepLinkHostBlbx(host: String): Boolean {
        return TextUtils.equals("site.example", host) || TextUtils.equals("www.site.example", host)
    }

    /**
     * 是否为转到应用协议的host
     */
    private fun isDeepLinkHostXC(host: String): Boolean {
        return TextUtils.equals(host, "links.example")
    }

    /**
     * 是否直播间连接
     * @param path String
     * @return Boolean
     */
    private fun isDeepLinkPath(path: String): Boolean {
        return TextUtils.equals("live", path)
    }
}
