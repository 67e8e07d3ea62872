/*
 * Loads one page of lessons for a list screen. courseType picks which course API endpoint is
 * called. classId is sent only on the fallback branch. Both fields must be set before the base
 * list view model asks for data.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

class LessonViewModel : BaseListViewModel<LessonBo>() {
    /**
     * Sent as the "classId" parameter only when courseType is not 0 or 1; the value is otherwise
     * unused.
     */
    var classId = 0L
    /**
     * 0 loads unbegun courses, 1 loads finished courses, and any other value loads the subscribed
     * course detail list.
     */
    var courseType = 0

    private val mApi = RetrofitClient.getCourseApi()

    /**
     * In each branch, the refresh and load-more requests differ only in the argument passed to
     * getListParam: refresh passes null and load-more uses the default.
     */
    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?) =
            when (courseType) {
                0 -> {
                    mApi.getUnBeginCourseList(
                            if (isRefresh) {
                                createParams(*getListParam(null))
                            } else {
                                createParams(*getListParam())
                            }
                    )
                }
                1 -> {
                    mApi.getFinishCourseList(
                            if (isRefresh) {
                                createParams(*getListParam(null))
                            } else {
                                createParams(*getListParam())
                            }
                    )
                }
                // every other course type is loaded by class
                else -> {
                    mApi.getSubscribeCourseDetailList(if (isRefresh) {
                        createParams(*getListParam(null), "classId" to classId)
                    } else {
                        createParams(*getListParam(), "classId" to classId)
                    }
                    )
                }
            }
}
