/*
 * Backs both the paper list and MyPaperListFragment. getLoader pages papers from one of three
 * endpoints, chosen by paperListType, and sends the current filter values as parameters. The
 * setters only store values, which take effect on the next load the screen starts. The load
 * methods each fill one LiveData with FilterSelectItem rows for the area, grade, subject and type
 * popups, and each row is tagged with its kind string.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.dialog.FilterSelectItem
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import kotlinx.coroutines.Job

/**
 * 试卷列表 (PaperListActivity): the paper list filtered by area, grade, subject and paper type,
 * and the items of the four filter popups; for MyPaperListFragment, the papers answered or
 * collected.
 */
class PaperViewModel : AbsPaperViewModel<MyPaperBo>() {

    private val studyApi = RetrofitClient.getStudyApi()
    private val commonApi = RetrofitClient.getCommonApi()

    /**
     * Set by the screen, and sent as the type only while no popup type has been chosen.
     */
    private var paperType: Int? = null
    private var areaCode: Long? = null
    private var grade: Int? = null
    /**
     * Public, so the screen can set or clear it directly; every endpoint sends it.
     */
    var subjectId: Long? = null
    // MyPaperListFragment: 0 the papers answered, 1 the papers collected; null the paper list
    private var paperListType: Int? = null
    // chosen in the type popup; 0 stands for every type
    private var typeId: Int? = null

    val areaList = MutableLiveData<List<FilterSelectItem>>()
    val gradeList = MutableLiveData<List<FilterSelectItem>>()
    val subjectList = MutableLiveData<List<FilterSelectItem>>()
    val typeList = MutableLiveData<List<FilterSelectItem>>()

    fun setPaperType(type: Int) { paperType = type }
    fun setAreaCode(code: Long) { areaCode = code }
    fun setGrade(grade: Int) { this.grade = grade }
    fun getGradeId(): Int? = grade
    fun setPaperListType(type: Int) { paperListType = type }
    fun setTypeId(id: Int) { typeId = id }

    /**
     * Any non-null paperListType sends only the subject and the page. A value of 0 reads the
     * answered papers, and every other value reads the collected ones.
     */
    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<MyPaperBo>> {
        // A type picked in the popup replaces the screen's paper type.
        if (paperListType != null) {
            val params = createParams("subjectId" to subjectId, *(if (isRefresh) getListParam(null) else getListParam()))
            return if (paperListType == 0) mPaperApi.getMyPaperList(params) else mPaperApi.getMyFavoritePaperList(params)
        }
        // For example, a typeId of 0 from the 全部 item still wins over paperType, because only null
        // falls back to it.
        val params = createParams("city" to areaCode, "grade" to grade, "subjectId" to subjectId,
            "type" to (typeId ?: paperType), *(if (isRefresh) getListParam(null) else getListParam()))
        return mPaperApi.getPaperList(params)
    }

    private var areaJob: Job? = null
    fun loadAreaList() {
        // Skips the request when isJobComplete reports the last area load as unfinished, so only
        // one area load runs at a time.
        if (!isJobComplete(areaJob)) return
        areaJob = request({ commonApi.getAreaAll() }, { list ->
            areaList.value = list.map { FilterSelectItem(it.name, "area", it.code) }
        })
    }

    private var gradeJob: Job? = null
    fun loadGradeList() {
        if (!isJobComplete(gradeJob)) return
        gradeJob = request({
            // Grades come from the stored grade-subject settings; a missing setting gives an empty
            // list.
            val grades = AppSettingSp.INSTANCE.getGradeSubjects()?.map { it.grade } ?: mutableListOf()
            // The grades in the settings are used when there are any; otherwise they are fetched.
            if (grades.isNotEmpty()) HttpResult.createListResult(grades) else studyApi.getGradeAll()
        }, { list ->
            gradeList.value = list.list?.map { FilterSelectItem(it.name, "grade", it.grade) } ?: listOf()
        })
    }

    private var subjectJob: Job? = null
    /**
     * Loads the subjects papers can be filtered by into subjectList: those of the chosen grade (the
     * stored grade choice when none is chosen here), else all subjects.
     */
    fun loadPapers() {
        // This local grade shadows the field: it is the chosen grade, else the stored choice, and
        // it may still be null.
        val grade = grade ?: GradeAreaChoiceSp.getGrade()
        // Unlike the area and grade loads, a new call cancels the request in flight, so the latest
        // grade wins.
        subjectJob?.cancel()
        subjectJob = request({
            // lastOrNull takes the last settings entry for the grade. When that entry has no
            // subjects and no grade is known at all, every stored subject is used instead.
            val subjects = AppSettingSp.INSTANCE.getGradeSubjects()?.lastOrNull { it.grade.grade == grade }?.subjects
                .let { if (it.isNullOrEmpty() && grade == null) AppSettingSp.INSTANCE.getAllSubjects() else it }
            // The fallback order is: stored subjects, then this grade's subjects from the server
            // for the chosen area, then the full subject list when no grade is known.
            if (!subjects.isNullOrEmpty()) HttpResult.createListResult(subjects)
            else if (grade != null) studyApi.getSubjectList(createParams("grade" to grade, "city" to areaCode))
            else mPaperApi.getSubjectListAll()
        }, { list ->
            subjectList.value = list.list?.map { FilterSelectItem(it.name, "subject", it.id) } ?: listOf()
        })
    }

    fun loadTypeList() {
        // Built locally with no request; the 全部 item carries the value 0.
        typeList.value = listOf(
            FilterSelectItem("全部", "type", 0),
            FilterSelectItem("单元测试", "type", 1),
            FilterSelectItem("考试试卷", "type", 2)
        )
    }
}
