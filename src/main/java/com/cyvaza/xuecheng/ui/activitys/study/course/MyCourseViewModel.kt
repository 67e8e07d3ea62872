/*
 * Pages course lists for BaseListViewModel and picks one of two CourseApi endpoints by courseType
 * at each load. The API client is created once, on first use.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi

/**
 * Course list of MyCourseFragment: TYPE_UN_START lists the courses still waiting to be studied,
 * any other type all courses the user has bought (subscribed).
 */
class MyCourseViewModel : BaseListViewModel<CourseInfoBo>() {

    private val api: CourseApi by lazy { RetrofitClient.getCourseApi() }

    /**
     * Starts at TYPE_BOOKED. Call setCourseType before the first load, because every page reads
     * it.
     */
    private var courseType = TYPE_BOOKED

    fun setCourseType(type: Int) {
        courseType = type
    }

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<CourseInfoBo>> {
        // The first page is asked without a cursor; later pages send the last page's next.
        val params = if (isRefresh) createParams("next" to null) else createParams(*getListParam())
        // Only TYPE_UN_START switches the endpoint. Any other value loads the subscribed courses.
        return if (courseType == TYPE_UN_START) api.getWaitStudyCourseList(params) else api.getSubscribeCourseList(params)
    }
}
