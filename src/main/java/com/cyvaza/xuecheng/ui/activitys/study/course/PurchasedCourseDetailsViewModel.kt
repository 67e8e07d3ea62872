/*
 * Loads purchased-course details for the attached view and reports when a lesson has been read,
 * publishing results through LiveData. Both public loaders set isAgainLoad and refreshInt, then
 * call getData, which picks the LiveData to fill from isAgainLoad. Read reports run one at a time.
 * Failures go to mResultError or message.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.PurchasedCourseDetailsDataBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.coroutines.Job
import com.cyvaza.xuecheng.utils.Logger

class PurchasedCourseDetailsViewModel : BaseViewModel<PurchasedCourseDetailsMvpView>() {

    //课程
    private val mCourseApi: CourseApi = RetrofitClient.getCourseApi()

    /**
     * Keeps the last read-status request so reportReadStatus can drop new reports while it is
     * unfinished.
     */
    private var mReportReadStatusJob: Job? = null

    val mResultData: MutableLiveData<PurchasedCourseDetailsDataBo> = MutableLiveData<PurchasedCourseDetailsDataBo>()

    val mResultError: MutableLiveData<HttpResultException> = MutableLiveData<HttpResultException>()

    val mResultDataAgain: MutableLiveData<PurchasedCourseDetailsDataBo> = MutableLiveData<PurchasedCourseDetailsDataBo>()

    val reportReadStatus: MutableLiveData<String> = MutableLiveData<String>()

    /**
     * getData reads this flag in its success callback, after the response arrives, so a loader
     * called in between decides where the result goes.
     */
    var isAgainLoad: Boolean = false

    var refreshInt: Int = 0 //1:刷新,0:非刷新

    fun reportReadStatus(reportType: Int, lessonId: Long, url: String) {
        // skip while a previous report is still running
        if (!isJobComplete(mReportReadStatusJob)) {
            return
        }
        val params = createParams("lessonId" to lessonId)
        mReportReadStatusJob = request({
            // reportType 1 to 4 selects the endpoint; any other value throws inside the request
            // block.
            when (reportType) {
                1 -> mCourseApi.reportClassReadStatus(params)
                2 -> mCourseApi.reportWorkReadStatus(params)
                3 -> mCourseApi.reportMidReadStatus(params)
                4 -> mCourseApi.reportFinalReadStatus(params)
                else -> error("没有对应类型")
            }
        }, {
            // The url is echoed back so observers know which item was reported.
            reportReadStatus.value = url
        }, error = {
            message.value = it.msg
        })
    }

    private fun getData() {
        // productId is null when no view is attached and is still sent.
        val productId = mvpView?.productId
        val params = createParams("productId" to productId, "refresh" to refreshInt)
        request({
            if (isOriginal()) {  //原视频
                mCourseApi.getPurchasedCourseDetails(params)
            } else {
                mCourseApi.getPurchasedCourseDetails(params)
            }
        }, {
            if (isAgainLoad) {
                mResultDataAgain.value = it
            }else {
                mResultData.value = it
            }
        }, onStart = {
            Logger.log("onStart()")
        }, error = {
            Logger.log("onError() - it = $it")
            mResultError.value = it
        }, onComplete = {
            Logger.log("onComplete()")
        })
    }

    fun getPurchasedCourseDetails() {
        isAgainLoad = false
        refreshInt = 0
        getData()
    }

    /**
     * Same request as getPurchasedCourseDetails but with refresh 1, delivered to mResultDataAgain.
     */
    fun getPurchasedCourseDetailsAgain() {
        isAgainLoad = true
        refreshInt = 1
        getData()
    }

    /**
     * Returns false when no view is attached.
     */
    fun isOriginal(): Boolean {
        return if (mvpView != null) {
            mvpView!!.isOriginal()
        } else false
    }

}
