/*
 * Loads the user's recent lessons, two paged subscribed-course lists (isPublic 0 and 1) and
 * read-status reports through CourseApi, posting each outcome to MutableLiveData that the view
 * observes. Each course list has its own loading flag, refresh flag and Job. A plain load is
 * skipped while a request is in flight, and a refresh cancels the running job and restarts from
 * the first page. A plain load sends the view's "next" cursor, and a refresh result goes to a
 * separate "Refresh" LiveData so observers can tell a replacement from an appended page.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.data.bo.study.StudyMultiResultDataBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.api.CourseApi
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.coroutines.Job

class TabStudyViewModel : BaseViewModel<TabStudyMvpView>() {

    private val mCourseApi: CourseApi = RetrofitClient.getCourseApi()

    /**
     * 当前在学课节
     */
    fun getRecentlyLessons() {
        // Clearing the flag sends the response to recentlyLessonsSuccess instead of
        // recentlyLessonsSuccessRefresh.
        isRecentlyLessonsResfresh = false
        getRecentlyLessonsData()
    }

    /**
     * The flag is read when the response arrives, not when the request starts, so a later call
     * that flips it also redirects an earlier response still pending.
     */
    var isRecentlyLessonsResfresh = false

    private fun getRecentlyLessonsData() {
        request<UserCourseLessonBo>({
            mCourseApi.getRecentlyLessons(createParams())
        }, {
            (if (isRecentlyLessonsResfresh) recentlyLessonsSuccessRefresh else recentlyLessonsSuccess).value = it
        }, error = {
            recentlyLessonsError.value = it
        })
    }

    val recentlyLessonsSuccess = MutableLiveData<UserCourseLessonBo>()

    /**
     * Only refreshRecentlyLessonsData posts here, and that call passes no error callback, so its
     * failures never reach recentlyLessonsError.
     */
    val recentlyLessonsSuccessRefreshData = MutableLiveData<UserCourseLessonBo>()

    val recentlyLessonsSuccessRefresh = MutableLiveData<UserCourseLessonBo>()

    val recentlyLessonsError = MutableLiveData<HttpResultException>()

    /**
     * 加载最新课节数据
     */
    fun refreshRecentlyLessonsData() {
        request<UserCourseLessonBo>({
            mCourseApi.getRecentlyLessons(createParams())
        }, {
            recentlyLessonsSuccessRefreshData.value = it
        })
    }

    /**
     * 刷新当前在学课节
     */
    fun refreshRecentlyLessons() {
        isRecentlyLessonsResfresh = true
        getRecentlyLessonsData()
    }

    @Volatile
    private var isLoadingCommon = false

    /**
     * When true, the request omits the cursor (first page) and the result goes to
     * commonCourseListSuccessRefresh.
     */
    private var isRefreshCommon = false

    private var mbCommonDataJob: Job? = null

    /**
     * 课程列表网络请求(通用)
     */
    @Synchronized
    private fun getCommonCourseData() {
        // This guard together with @Synchronized keeps at most one common-list request running
        // until a callback clears the flag.
        if (isLoadingCommon) {
            return
        }
        isLoadingCommon = true
        // A paged load sends next from the view plus isPublic=0, while a refresh sends only
        // isPublic=0.
        val requestParams = if (isRefreshCommon) createParams() else createParams("next" to mvpView?.getCommonCourseNext())
        requestParams["isPublic"] = 0
        mbCommonDataJob = request<HttpListBo<CourseInfoBo>>({
            mCourseApi.getSubscribeCourseList(requestParams)
        }, {
            val oldList = it.list
            // A null list still produces an empty list, so observers get a result that carries the
            // server's next cursor.
            val newList = arrayListOf<StudyMultiDataBo>().onCase(oldList != null) {
                oldList?.forEach { courseInfoBo ->
                    this.add(StudyMultiDataBo(StudyMultiDataBo.TYPE_COURSE).also { bo -> bo.mCourseInfoBo = courseInfoBo })
                }
            }
            (if (isRefreshCommon) commonCourseListSuccessRefresh else commonCourseListSuccess).value = StudyMultiResultDataBo(newList, it.next)
            // LiveData setValue notifies active observers synchronously, so a next-page request
            // made inside onChanged still sees the flag set and is dropped.
            isLoadingCommon = false
        }, error = {
            commonCourseListError.value = it
            isLoadingCommon = false
        })
    }

    val commonCourseListSuccess = MutableLiveData<StudyMultiResultDataBo>()

    val commonCourseListSuccessRefresh = MutableLiveData<StudyMultiResultDataBo>()

    val commonCourseListError = MutableLiveData<HttpResultException>()

    /**
     * 获取课程列表
     */
    fun getStudyCommonCourseList() {
        // Returning early here keeps isRefreshCommon true while a refresh is pending, so that
        // refresh's result is not sent to commonCourseListSuccess.
        if (isLoadingCommon) return
        isRefreshCommon = false
        getCommonCourseData()
    }

    /**
     * 刷新学习页课程列表
     */
    fun refreshStudyCommonCourseList() {
        isRefreshCommon = true
        // The pending job is cancelled and the flag cleared so the guard in getCommonCourseData
        // lets the refresh through instead of being blocked by an in-flight page load.
        mbCommonDataJob?.cancel()
        isLoadingCommon = false
        getCommonCourseData()
    }


    @Volatile
    private var isLoadingFree = false

    private var isRefreshFree = false

    private var mbFreeDataJob: Job? = null

    /**
     * 课程列表网络请求(免费)
     */
    @Synchronized
    private fun getFreeCourseData() {
        if (isLoadingFree) {
            return
        }
        isLoadingFree = true
        // Mirrors the common-list logic but uses isPublic=1 and wraps items as TYPE_FREE_COURSE.
        val requestParams = if (isRefreshFree) createParams() else createParams("next" to mvpView?.getFreeCourseNext())
        requestParams["isPublic"] = 1
        mbFreeDataJob = request<HttpListBo<CourseInfoBo>>({
            mCourseApi.getSubscribeCourseList(requestParams)
        }, {
            it.apply {
                val oldList = list
                val newList = arrayListOf<StudyMultiDataBo>().onCase(oldList != null) {
                    oldList?.forEach { courseInfoBo ->
                        this.add(StudyMultiDataBo(StudyMultiDataBo.TYPE_FREE_COURSE).also { bo -> bo.mCourseInfoBo = courseInfoBo })
                    }
                }
                (if (isRefreshFree) freeCourseListSuccessRefresh else freeCourseListSuccess).value = StudyMultiResultDataBo(newList, next)
                isLoadingFree = false
            }
        }, error = {
            freeCourseListError.value = it
            isLoadingFree = false
        })
    }

    val freeCourseListSuccess = MutableLiveData<StudyMultiResultDataBo>()

    val freeCourseListSuccessRefresh = MutableLiveData<StudyMultiResultDataBo>()

    val freeCourseListError = MutableLiveData<HttpResultException>()

    /**
     * 获取课程列表
     */
    fun getFreeCourseList() {
        if (isLoadingFree) return
        isRefreshFree = false
        getFreeCourseData()
    }

    /**
     * 刷新学习页课程列表
     */
    fun refreshFreeCourseList() {
        isRefreshFree = true
        // The same cancel-then-clear order as the common refresh lets this request pass the
        // loading guard.
        mbFreeDataJob?.cancel()
        isLoadingFree = false
        getFreeCourseData()
    }

    private var mReportReadStatusJob: Job? = null

    /**
     * reportType 1 to 4 selects the class, work, mid or final endpoint, and any other value makes
     * error() throw inside the request block. On success the given url, not the server's String,
     * is posted to reportReadStatus.
     */
    fun reportReadStatus(reportType: Int, lessonId: Long, url: String) {
        // 上一次上报未完成时不重复上报
        if (!isJobComplete(mReportReadStatusJob)) {
            return
        }
        // Only lessonId is sent, and url stays local for the success callback.
        val data = createParams("lessonId" to lessonId)
        mReportReadStatusJob = request<String>({
            when (reportType) {
                1 -> mCourseApi.reportClassReadStatus(data)
                2 -> mCourseApi.reportWorkReadStatus(data)
                3 -> mCourseApi.reportMidReadStatus(data)
                4 -> mCourseApi.reportFinalReadStatus(data)
                else -> error("没有对应类型")
            }
        }, {
            reportReadStatus.value = url
        }, error = {})
    }

    var reportReadStatus = MutableLiveData<String>()

}

/**
 * Runs the block on the receiver only when the condition holds; the receiver is returned either way.
 */
private fun <T> T.onCase(condition: Boolean, block: T.() -> Unit): T {
    if (condition) block()
    return this
}
