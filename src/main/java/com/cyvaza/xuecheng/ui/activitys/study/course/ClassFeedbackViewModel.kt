/*
 * Loads the study report feedback for one product and reports the outcome through two LiveData
 * fields. On success the feedback object goes to one field, and on failure the request exception
 * goes to the other. Screens watch these fields rather than reading a return value.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.StudyReportFeedbackBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.StudyApi
import com.cyvaza.xuecheng.dsl.HttpResultException

class ClassFeedbackViewModel : BaseViewModel<ClassFeedbackMvpView>() {

    val feedbackSuccess:MutableLiveData<StudyReportFeedbackBo> = MutableLiveData()
    val feedbackError:MutableLiveData<HttpResultException> = MutableLiveData()

    private val mStudyApi: StudyApi by lazy { RetrofitClient.getStudyApi() }

    /**
     * Reads productId from the attached view and falls back to 0 when no view is attached. A
     * request made before the view attaches therefore sends productId 0.
     */
    fun getProductId(): Long {
        if (mvpView != null) {
            return mvpView?.productId!!
        }
        return 0L
    }

    /**
     * 获取学习报告反馈数据
     */
    fun getStudyReportFeedbackData() {
        request({
                mStudyApi.getStudyReportFeedbackData(HttpParam.create("productId" to getProductId()))
            },{
                feedbackSuccess.value = it
            },error = {
                feedbackError.value = it
            })
    }
}
