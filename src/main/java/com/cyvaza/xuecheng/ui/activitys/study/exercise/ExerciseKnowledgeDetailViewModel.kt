/*
 * Loads a page of exercises for one knowledge point. The request params are built from the page
 * position plus grade, knowledgeId and subjectId. A successful response also publishes the parent
 * knowledge to parentKnowledge. The list is then re-wrapped as the page result the base list
 * expects.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.ExerciseDetailItemBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

class ExerciseKnowledgeDetailViewModel : BaseListViewModel<ExerciseDetailItemBo>() {
    private val mCourseApi = RetrofitClient.getCourseApi()

    /**
     * These three may be null, and they are copied into the params as they are.
     */
    var knowledgeId: Long? = null
    var grade: Int? = null
    var subjectId: Long? = null
    val parentKnowledge = MutableLiveData<ExerciseKnowledgeBo>()

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<ExerciseDetailItemBo>> {
        return getExerciseKnowledgeList(isRefresh)
    }

    private suspend fun getExerciseKnowledgeList(isRefresh: Boolean): HttpResult<HttpListBo<ExerciseDetailItemBo>> {
        val params = if (isRefresh) {
            createParams(*getListParam(null))
        } else {
            createParams(*getListParam())
        }
        // These keys are written after the list params are created, so they replace any entries
        // with the same names.
        params["grade"] = grade
        params["knowledgeId"] = knowledgeId
        params["subjectId"] = subjectId

        val result = mCourseApi.getExercisesList(params)
        if (result.errcode == 0) {
            // postValue can be called off the main thread and delivers the value to observers
            // later on the main thread.
            parentKnowledge.postValue(result.data.knowledge)
            // Only the list and curPage are kept. The other page fields are set to 0, 0 and an
            // empty string.
            return HttpResult(result.errcode, result.errmsg, result.token, HttpListBo(curPage, result.data.list, 0, 0, ""))
        } else {
            // A nonzero errcode is raised as an exception, and parentKnowledge keeps its earlier
            // value.
            throw HttpResultException(result.errcode, result.errmsg)
        }
    }
}
