package com.cyvaza.xuecheng.ui.activitys.fragments.study

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp

class StudyViewModel : BaseListViewModel<StudyMultiItem>() {
    init {
        RetrofitClient.getStudyApi()
    }

    private val mCourseApi: CourseApi = RetrofitClient.getCourseApi()

    /**列表头部数据*/
    private val mItemLessonTitle by lazy { StudyMultiItem.createTitleItem("最近课程") }
    /**
     * Header items are lazy, so each is created once on first use and the same instance is reused.
     */
    private val mItemLesson by lazy { StudyMultiItem(type = 1) }
    private val mItemExercise by lazy { StudyMultiItem(type = 2) }
    private val mItemStudyReportTitle by lazy { StudyMultiItem.createTitleItem("学习报告") }
    private val mItemStudyReport by lazy { StudyMultiItem(type = 3) }
    private val mItemRecommendTitle by lazy { StudyMultiItem.createTitleItem("推荐课程") }


    override suspend fun getLoader(
        isRefresh: Boolean,
        param: HttpParam?
    ): HttpResult<HttpListBo<StudyMultiItem>> {
        val ly = getListParam(
            "grade" to getGrade()
        )
        val result = mCourseApi.getRecommendCourseList(createParams(*ly))
        // A null course list stays null instead of becoming an empty list, so the base list code
        // sees no items rather than an empty page.
        val list = result.data.list?.map { StudyMultiItem.fromCourse(it) }?.toMutableList()
        val totalNum = result.data.totalNum
        val total = result.data.total
        val curr = result.data.curr
        // Paging counters are copied unchanged so the base list paging reads the course response
        // as its own.
        val httpListBo = HttpListBo(null, list = list, totalNum = totalNum, total = total, curr = curr)
        val httpResult = HttpResult(errcode = result.errcode, errmsg = result.errmsg, token = result.token,data = httpListBo)
        return httpResult
    }

    /**
     * Null when no grade has been chosen yet; the request is then sent with a null grade.
     */
    private fun getGrade():Int?{
        return GradeAreaChoiceSp.gradeInfoBo?.grade
    }
}
