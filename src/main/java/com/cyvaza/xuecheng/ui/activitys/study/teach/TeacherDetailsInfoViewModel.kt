/*
 * Loads a teacher's details from the study API and publishes the result or the error message
 * through two LiveData fields. The uId comes from the attached view, so attach the view before
 * calling getTeacherInfoData.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.utils.Logger

class TeacherDetailsInfoViewModel : BaseViewModel<TeacherDetailsInfoMvpView>() {

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }
    val teacherInfoErroComplete: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val teacherInfoComplete: MutableLiveData<TeacherInfoBo> by lazy { MutableLiveData<TeacherInfoBo>() }

    /**
     * Success stores the returned TeacherInfoBo, and failure stores only its errorMessage text.
     * The empty lambdas fill the callbacks this screen ignores.
     */
    fun getTeacherInfoData() {
        val params = createParams("uId" to getUId())
        Logger.log("getTeacherInfoData uId: ${getUId()}")
        request({ mStudyApi.getTeacherInfoData(params) }, {
            teacherInfoComplete.value = it
        }, {}, {
            teacherInfoErroComplete.value = it.errorMessage
        }, {}, true)
    }

    /**
     * Reads the view on every call, so if no view is attached the request is built with a null
     * uId.
     */
    private fun getUId(): Long? {
        return mvpView?.uId
    }

}
