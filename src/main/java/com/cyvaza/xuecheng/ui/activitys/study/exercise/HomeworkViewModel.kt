/*
 * Supplies a paged homework list to the shared list base class through getLoader, and separately
 * fetches one lesson's homework details into homeworkInfo for observers. Both requests go through
 * the course API client held in mCourseApi.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.data.bo.study.HomeworkInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

class HomeworkViewModel: BaseListViewModel<HomeworkBo>() {

    private val mCourseApi = RetrofitClient.getCourseApi()

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<HomeworkBo>> {
        // A refresh passes null to getListParam, while any other load uses its default argument;
        // the resulting pairs are spread into createParams as varargs.
        val params = if (isRefresh) createParams(*(getListParam(null))) else createParams(*(getListParam()))
        return mCourseApi.getHomeworkList(params)
    }

    /**
     * The three arguments together identify the lesson whose homework details are requested.
     */
    fun getHomeWorkInfo(productId: Long, classId: Long, lessonSeq: Int) {
        request({
            val params = createParams(
                "productId" to productId,
                "classId" to classId,
                "lessonSeq" to lessonSeq
            )
            mCourseApi.getUserHomeWordInfo(params)
        }, {
            homeworkInfo.value = it
        })
    }

    /**
     * Created lazily on first access, so the observing view and the success callback share one
     * instance.
     */
    val homeworkInfo: MutableLiveData<HomeworkInfoBo> by lazy { MutableLiveData<HomeworkInfoBo>() }
}
