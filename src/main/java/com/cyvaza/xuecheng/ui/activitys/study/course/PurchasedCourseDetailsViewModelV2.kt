/*
 * Loads a purchased course's details and reports when a lesson item has been read, publishing
 * results through LiveData. The entry points set isAgainLoad and refreshInt before calling
 * getData, which reads them when it builds the request and when it picks the target LiveData. A
 * first load goes to mResultData and a reload to mResultDataAgain, so observers can tell them
 * apart.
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

class PurchasedCourseDetailsViewModelV2 : BaseViewModel<PurchasedCourseDetailsMvpView>() {

    private var mReportReadStatusJob: Job? = null
    /**
     * Shared with getData, so it must be set before each call: true sends the result to
     * mResultDataAgain.
     */
    var isAgainLoad: Boolean = false
    /**
     * Sent as the "refresh" parameter: 0 for a first load, 1 for a reload.
     */
    var refreshInt: Int = 0
    private val mCourseApi: CourseApi = RetrofitClient.getCourseApi()
    val mResultData = MutableLiveData<PurchasedCourseDetailsDataBo>()
    val mResultError = MutableLiveData<HttpResultException>()
    val mResultDataAgain = MutableLiveData<PurchasedCourseDetailsDataBo>()
    val reportReadStatus = MutableLiveData<String>()

    fun reportReadStatus(reportType: Int, lessonId: Long, url: String) {
        // A new report is skipped, not queued, while isJobComplete says the previous report job is
        // unfinished.
        if (!isJobComplete(mReportReadStatusJob)) {
            return
        }
        val params = createParams("lessonId" to lessonId)
        reportReadStatusJob@ mReportReadStatusJob = request({
            // each report type has its own endpoint
            when (reportType) {
                1 -> mCourseApi.reportClassReadStatus(params)
                2 -> mCourseApi.reportWorkReadStatus(params)
                3 -> mCourseApi.reportMidReadStatus(params)
                4 -> mCourseApi.reportFinalReadStatus(params)
                else -> error("没有对应类型")
            }
        }, {
            // Posting the url, not the response, tells the observer which item was reported.
            reportReadStatus.value = url
        }, error = {
            message.value = it.msg
        })
    }

    fun getData() {
        // Null when no view is attached, and it is sent as is.
        val productId = mvpView?.productId
        val params = createParams("productId" to productId,
                "refresh" to refreshInt)
        val remote = suspend {
            if (isOriginal()) mCourseApi.getPurchasedCourseDetails(params)
            else mCourseApi.getPurchasedCourseDetails(params)
        }

        val success: (PurchasedCourseDetailsDataBo) -> Unit = {
            (if (isAgainLoad) mResultDataAgain
            else mResultData)
                    .value = it
        }

        request(remote, success, {
            Logger.log("onStart()")
        }, {
            Logger.log("onError() - it = $it")
            mResultError.value = it
        }, {
            Logger.log("onComplete()")
        })
    }


    fun getPurchasedCourseDetails() {
        isAgainLoad = false
        refreshInt = 0
        getData()
    }

    fun getPurchasedCourseDetailsAgain() {
        isAgainLoad = true
        refreshInt = 1
        getData()
    }


    fun isOriginal(): Boolean {
        // With no view attached, this counts as not original.
        return mvpView?.isOriginal() ?: false
    }

}
