/*
 * Decides whether to fetch and show an advert course dialog. The grade and the stored advert id
 * are read once at construction. show() stops unless the user is logged in and a grade is chosen,
 * then requests ad course data with those two values. On success, data that is neither already
 * bought nor empty has its advert id saved and is passed to AdDialogManager. Errors are only
 * logged.
 */
package unnamed

import android.content.Context
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AdSp
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.sp.LoginSp

/**
 * 广告弹窗帮助类
 */
class AdDialogHelper(
    context: Context,
    isForeverZero: Boolean = false
) {

    /**
     * This is a snapshot. A grade chosen after this helper is built is not sent by this instance.
     */
    val mGrade: Int?
    val mAdvertId: Long?

    init {
        mGrade = GradeAreaChoiceSp.getGradeInfoBo()?.grade
        // This is the id saved by an earlier successful newAdDialog, and it is sent back with the
        // next request.
        mAdvertId = AdSp.INSTANCE.getAdvertId()
    }

    fun show() {
        if (!LoginSp.isLogin()) {
            Logger.debug("未登录")
            return
        }
        // This reads the preference again rather than mGrade, so the check reflects the current
        // choice even if the snapshot is stale.
        if (GradeAreaChoiceSp.getGradeInfoBo() == null) {
            Logger.debug("当前未选择年级，不加载数据")
            return
        }
        getAdCourseData()
    }

    fun createParams(vararg pairs: Pair<String, Any?>): HttpParam {
        return HttpParam.create(*pairs)
    }

    private fun getAdCourseData() {
        val params = createParams(
            "grade" to mGrade,
            "advertId" to mAdvertId
        )
        HttpRequest<HttpResult<AdCourseDataBo>>().apply {
            setStart {
                RetrofitClient.getApiService().getAdCourseData(params)
            }
            setOnStart { Logger.debug("start()") }
            setOnComplete { Logger.debug("onComplete()") }
            setOnSuccess {
                Logger.debug("onSuccess() - it = ${it.data}")
                // The dialog decision is made only here, so a failed request shows nothing to the
                // user.
                newAdDialog(it.data)
            }
            setOnError { i: Int, s: String ->
                Logger.debug("onError() - i = $i, s = $s")
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    private fun newAdDialog(bo: AdCourseDataBo) {
        // Already-bought is tested first, so bought data that is also empty logs only the first
        // message. The advert id is saved only when the dialog is actually shown.
        when {
            bo.isAlreadyBuy -> Logger.debug("已经购买过了")
            bo.isNull -> Logger.debug("课程信息为空")
            else -> {
                AdSp.INSTANCE.putAdvertId(bo.advertId)
                AdDialogManager.showAdDialog(bo)
            }
        }
    }
}
