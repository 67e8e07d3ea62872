/*
 * Backs the study page: getStudy fetches today's course, places it in a fixed header list of
 * reused lazy items, publishes that list to studyItems and only then loads homework. getLoader
 * pages recommended courses for the stored grade and repackages them into the list type the base
 * class expects. The other methods each run one request and post their result to a LiveData for
 * the page to observe.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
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
     * Each item is built once and reused, so every getStudy call republishes the same instances
     * with refreshed fields.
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
        val ly = getListParam()
        // The grade comes from stored preferences and can be null when none was chosen; the spread
        // adds the base class's paging pairs.
        val result = mCourseApi.getRecommendCourseList(createParams("grade" to getGrade(), *ly))
        // A missing list stays null instead of becoming empty; each course is wrapped as a
        // recommendation item.
        val list = result.data.list?.map { StudyMultiItem.createRecommendCourse(it) }?.toMutableList()
        val totalNum = result.data.totalNum
        val total = result.data.total
        val curr = result.data.curr
        val httpListBo = HttpListBo(null, list = list, totalNum = totalNum, total = total, curr = curr)
        // The original status fields are copied unchanged, so server errors reach the base loader
        // as they were sent.
        val httpResult = HttpResult(errcode = result.errcode, errmsg = result.errmsg, token = result.token,data = httpListBo)
        return httpResult
    }

    val studyItems = MutableLiveData<MutableList<StudyMultiItem>>()
    val lessons = MutableLiveData<UserCourseLessonBo>()
    val homework = MutableLiveData<List<HomeworkBo>>()
    val reportReadStatus = MutableLiveData<String>()

    /** Whether the user has exercises; without any, recommended courses page in below. */
    var hasExercise = false

    /**
     * The page's items: recent lessons, my exercises (second, where homework is written), the study
     * report and the recommendation title; the homework is loaded after them.
     */
    fun getStudy() {
        request({ mCourseApi.getTodayCourse(createParams()) }, { lesson ->
            mItemLesson.courseLesson = lesson
            // This is read when the lesson arrives, before getHomeworkList has run.
            hasExercise = mItemExercise.hasExercise()
            studyItems.value = mutableListOf(mItemLesson, mItemExercise, mItemStudyReportTitle, mItemStudyReport, mItemRecommendTitle)
            getHomeworkList()
        })
    }

    fun getTodayLesson() {
        request({ mCourseApi.getTodayCourse(createParams()) }, { lessons.value = it })
    }

    fun getHomeworkList() {
        // A null list is posted as an empty list, so observers never receive null.
        request({ mCourseApi.getHomeworkList(createParams()) }, { homework.value = it.list ?: listOf() })
    }

    /** Marks a lesson report (1 class, 2 homework, 3 midterm, 4 final) read, then hands back its url. */
    fun reportReadStatus(reportType: Int, lessonId: Long, url: String) {
        val data = createParams("lessonId" to lessonId)
        request({
            // Any type outside 1 to 3, such as 4 or 0, goes to the final report call.
            when (reportType) {
                1 -> mCourseApi.reportClassReadStatus(data)
                2 -> mCourseApi.reportWorkReadStatus(data)
                3 -> mCourseApi.reportMidReadStatus(data)
                else -> mCourseApi.reportFinalReadStatus(data)
            }
        }, { reportReadStatus.value = url })
    }

    private fun getGrade():Int?{
        return GradeAreaChoiceSp.gradeInfoBo?.grade
    }
}
