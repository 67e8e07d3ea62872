/*
 * Loads a paged exercise knowledge list from the course API, filtered by the current grade and
 * subjectId, and posts each full response to exercise. It also builds grade and subject filter
 * options. Subject options come from the stored grade subjects and are grouped into a map keyed by
 * grade. Grade options come from settings, or from the study API when settings hold none.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.ExerciseBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import kotlinx.coroutines.Job

class ExerciseKnowledgeViewModel : BaseListViewModel<ExerciseKnowledgeBo>() {
    var subjectId: Long? = null
    var grade : Int? = null
    private val courseApi = RetrofitClient.getCourseApi()
    private val studyApi = RetrofitClient.getStudyApi()
    val exercise = MutableLiveData<ExerciseBo>()
    val gradeFilter = MutableLiveData<List<FilterSelectItem>>()
    val subjectFilter = MutableLiveData<List<FilterSelectItem>>()
    // 用于缓存datamap
    private var subjectMap : SparseArray<List<FilterSelectItem>>? = null

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<ExerciseKnowledgeBo>> {
        return getSelectList(isRefresh)
    }

    private suspend fun getSelectList(isRefresh: Boolean): HttpResult<HttpListBo<ExerciseKnowledgeBo>> {
        // Refresh and load-more get different paging parameters from getListParam; grade and
        // subjectId are added even when null.
        val slMap = createParams(*(if (isRefresh) getListParam(null) else getListParam()))
        slMap["grade"] = grade
        slMap["subjectId"] = subjectId
        val r = courseApi.getExercisesListSelect(slMap)
        if (r.isSuccess()) {
            exercise.postValue(r.data)
            // Only the list and curPage are carried over; the remaining HttpListBo fields are
            // fixed to 0 and an empty string.
            return HttpResult(r.errcode, r.errmsg, r.token, HttpListBo(curPage,  r.data!!.list, 0, 0, ""))
        }
        // On failure the error is kept, paired with an empty list result.
        return r.convert(HttpListBo.create())
    }

    fun loadSubjects(grade: Int? = this.grade) {
        if (grade == null){
            message.value = "请先选择年级"
            return
        }
        // Built on the first call and reused, so later changes to the stored grade subjects are
        // not picked up.
        if (subjectMap == null) {
            subjectMap = SparseArray<List<FilterSelectItem>>(10)
            AppSettingSp.INSTANCE.getGradeSubjects()?.forEach() {
                // Keyed by grade number: if two entries share a grade, put keeps the later one's
                // subjects.
                subjectMap!!.put(it.grade.grade, it.subjects.orEmpty().map {
                    FilterSelectItem(it.name, "type",  it.id)
                })
            }
        }

        var list = subjectMap!!.get(grade)
        if (list != null) {
            subjectFilter.value = list
            return
        }

        // Also reached when settings returned no grade subjects, leaving the map empty.
        message.value = "没有对应年级科目"
    }

    private var job2: Job? = null
    fun loadGradeFilter(){
        // Ignores the call while a previous grade load is still running.
        if (!isJobComplete(job2)){
            return
        }
        job2 = request({
            var grades = AppSettingSp.INSTANCE.getGradeSubjects()?.map { it.grade } ?: mutableListOf()
            if (grades.isNotEmpty()) {
                // 从缓存内拿数据
                HttpResult.createListResult(grades)
            } else {
                // 否则重新获取
                studyApi.getGradeAll()
            }
        }, {
            // If the result has a null list, gradeFilter is set to null rather than an empty list.
            list ->
            gradeFilter.value =  list.list?.map { FilterSelectItem(it.name, "grade",  it.grade, false)  }
        })
    }
}
