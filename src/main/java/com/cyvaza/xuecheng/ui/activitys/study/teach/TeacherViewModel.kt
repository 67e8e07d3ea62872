/*
 * Fetches the courses a given teacher has published and posts them to onLoadData for observers.
 * The remaining callback slots of request get singleton function objects that only log.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.utils.Logger

class TeacherViewModel : BaseViewModel<TeacherMvpView>() {

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    val onLoadData: MutableLiveData<List<CourseInfoBo>> by lazy { MutableLiveData<List<CourseInfoBo>>() }

    /**
     *获取老师发布课程列表
     * @param uId 老师的u_id
     */
    fun getStudyCourseProductData(uId: Long) {
        val params = createParams("uId" to uId)
        request({ mStudyApi.getStudyCourseProductData(params) }, {
            // A missing list becomes an empty list, so observers never receive null from a
            // successful response.
            onLoadData.value = it.list ?: arrayListOf()
            Logger.log("onSuccess() it = ${it}")
        }, StartCallback, ErrorCallback, CompleteCallback)
    }

    /**
     * Implementing Function1 lets this object stand in for a lambda taking HttpResultException.
     * Being an object, a single instance serves every request.
     */
    private object ErrorCallback : Function1<HttpResultException, Unit> {
        override fun invoke(it: HttpResultException) {
            logError(it)
        }

        private fun logError(it: HttpResultException) {
            Logger.log("onError() it = ${it}")
        }
    }

    private object CompleteCallback : Function0<Unit> {
        override fun invoke() {
            Logger.log("onComplete()")
        }
    }

    private object StartCallback : Function0<Unit> {
        override fun invoke() {
            Logger.log("onStart()")
        }
    }

}
