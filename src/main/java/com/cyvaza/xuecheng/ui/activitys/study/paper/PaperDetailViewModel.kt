/*
 * Loads the recommended courses in pages for a done paper's report, filtered by the grade stored
 * in GradeAreaChoiceSp.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp

/**
 * A done paper's report page: the courses recommended below the score, for the chosen grade.
 */
class PaperDetailViewModel : BaseListViewModel<CourseInfoBo>() {

    private val mCourseApi = RetrofitClient.getCourseApi()

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<CourseInfoBo>> {
        // The grade is read on every load, so a grade changed elsewhere applies from the next page
        // on; a refresh passes null to getListParam.
        val params = createParams("grade" to GradeAreaChoiceSp.gradeInfoBo?.grade, *(if (isRefresh) getListParam(null) else getListParam()))
        return mCourseApi.getRecommendCourseList(params)
    }
}
