/*
 * Declares the study endpoints: a user's subscribed, waiting, unstarted and finished courses and
 * their lessons, and read-status reports for class, homework, mid test, final test and preview. It
 * also covers playback info and reports, homework, subjects, popular and recommended products, the
 * course calendar and day lists, wrong questions, papers with favorites, in-class exercises and
 * material shipping. Each is a suspending Retrofit POST whose reply decodes into HttpResult, and
 * list endpoints wrap their items in HttpListBo. Course lists differ in path and element type:
 * subscribe, awaiting, recommend, popular and product-recommend return CourseInfoBo, while finish,
 * wait and detail return LessonBo.
 */
package com.cyvaza.xuecheng.data.http.api

import com.cyvaza.xuecheng.data.bo.study.StudyMaterialTransportBo
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.study.CourseCalendarBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseListResultBo
import com.cyvaza.xuecheng.data.bo.study.HomeworkBo
import com.cyvaza.xuecheng.data.bo.study.HomeworkInfoBo
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.data.bo.study.MistakeTopicDetailBo
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.data.bo.study.PaperBo
import com.cyvaza.xuecheng.data.bo.study.PaperFavoriteStatusResultBo
import com.cyvaza.xuecheng.data.bo.study.PlaybackInfoBo
import com.cyvaza.xuecheng.data.bo.study.PurchasedCourseDetailsDataBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.data.http.HttpParam

import retrofit2.http.Body
import retrofit2.http.POST

interface CourseApi {

    /**
     * 获取用户所有课程
     */
    @POST("study/user/course/subscribe")
    suspend fun getSubscribeCourseList(@Body param: HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 获取待学习课程列表
     */
    @POST("study/user/course/awaiting")
    suspend fun getWaitStudyCourseList(@Body param: HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 获取已结束课程
     */
    @POST("study/user/course/finish")
    suspend fun getFinishCourseList(@Body param: HttpParam): HttpResult<HttpListBo<LessonBo>>

    /**
     * 获取待开课课程
     */
    @POST("study/user/course/wait")
    suspend fun getUnBeginCourseList(@Body param: HttpParam): HttpResult<HttpListBo<LessonBo>>

    /**
     * 获取购买课程内的课时列表
     */
    @POST("study/user/course/detail")
    suspend fun getSubscribeCourseDetailList(@Body param: HttpParam): HttpResult<HttpListBo<LessonBo>>

    /**
     * 获取推荐课程列表
     */
    @POST("study/recommend/course")
    suspend fun getRecommendCourseList(@Body param: HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 上报上课状态
     */
    @POST("study/user/lesson/report/classRead")
    suspend fun reportClassReadStatus(@Body param: HttpParam): HttpResult<String>

    /**
     * 上报作业状态
     */
    @POST("study/user/lesson/report/workRead")
    suspend fun reportWorkReadStatus(@Body param: HttpParam): HttpResult<String>

    /**
     * 上报中测状态
     */
    @POST("study/user/lesson/report/midRead")
    suspend fun reportMidReadStatus(@Body param: HttpParam): HttpResult<String>

    /**
     * 上报末测状态
     */
    @POST("study/user/lesson/report/finalRead")
    suspend fun reportFinalReadStatus(@Body param: HttpParam): HttpResult<String>

    /**
     * 上报体验课观看状态
     */
    @POST("study/user/lesson/previewReport")
    suspend fun finishPreviewReport(@Body param: HttpParam): HttpResult<String>

    /**
     * 获取今天的课程
     */
    @POST("study/user/course/today")
    suspend fun getTodayCourse(@Body param: HttpParam): HttpResult<UserCourseLessonBo>

    /**
     * 获取回看信息
     */
    @POST("study/playback/lesson")
    suspend fun getPlaybackInfo(@Body param: HttpParam): HttpResult<PlaybackInfoBo>

    /**
     * 【课节回放】看回放上报
     */
    @POST("study/playback/report")
    suspend fun postPlayback(@Body param: HttpParam): HttpResult<String>

    /**
     * 用户学习-作业列表
     */
    @POST("study/user/work/list")
    suspend fun getHomeworkList(@Body param: HttpParam): HttpResult<HttpListBo<HomeworkBo>>

    /**
     * 用户学习-作业详情
     */
    @POST("study/user/work/get")
    suspend fun getUserHomeWordInfo(@Body param: HttpParam): HttpResult<HomeworkInfoBo>

    /**
     * 科目列表
     */
    @POST("study/subject/all")
    suspend fun getSubjectListAll(): HttpResult<HttpListBo<SubjectInfoBo>>

    /**
     * 热门课程
     */
    @POST("study/course/product/popular")
    suspend fun getPopularCourseList(@Body param: HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 推荐课程
     */
    @POST("study/course/product/recommend")
    suspend fun getRecommendProductList(@Body param: HttpParam): HttpResult<HttpListBo<CourseInfoBo>>

    /**
     * 课程详情
     */
    @POST("study/user/course/subscribeDetail")
    suspend fun getPurchasedCourseDetails(@Body param: HttpParam): HttpResult<PurchasedCourseDetailsDataBo>

    /**
     * 获取月课程日历
     */
    @POST("study/user/course/cal")
    suspend fun getMonthCourseCalendar(@Body param: HttpParam): HttpResult<HttpListBo<CourseCalendarBo>>

    /**
     * 获取最近上课的课程
     */
    @POST("study/user/course/recently")
    suspend fun getRecentlyLessons(@Body param: HttpParam): HttpResult<UserCourseLessonBo>

    /**
     * 获取某天课程列表
     */
    @POST("study/user/course/list")
    suspend fun getDayCourseLessonList(@Body param: HttpParam): HttpResult<UserCourseLessonBo>

    /**
     * 错题列表
     */
    @POST("study/wrongQuestion/list")
    suspend fun getMistakeTopicList(@Body param: HttpParam): HttpResult<HttpListBo<MistakeTopicDetailBo>>

    /**
     * 获取试卷列表
     */
    @POST("study/paper/list")
    suspend fun getPaperList(@Body params: HttpParam): HttpResult<HttpListBo<MyPaperBo>>

    /**
     * 热门试卷列表
     */
    @POST("study/paper/popular")
    suspend fun getHotPaperList(): HttpResult<HttpListBo<PaperBo>>

    /**
     * 学习-试卷列表
     */
    @POST("study/paper/me")
    suspend fun getStudyPaperList(@Body params: HttpParam): HttpResult<HttpListBo<MyPaperBo>>

    /**
     * 我的试卷列表
     */
    @POST("study/paper/self/answer")
    suspend fun getMyPaperList(@Body params: HttpParam): HttpResult<HttpListBo<MyPaperBo>>

    /**
     * 收藏试卷
     */
    @POST("/study/paper/self/favorite")
    suspend fun collectedPaper(@Body params: HttpParam): HttpResult<String>

    /**
     * 我的收藏试卷列表
     */
    @POST("study/paper/self/favoriteList")
    suspend fun getMyFavoritePaperList(@Body params: HttpParam): HttpResult<HttpListBo<MyPaperBo>>

    /**
     * 试卷收藏状态查询
     */
    @POST("study/paper/self/favoriteState")
    suspend fun getPaperFavoriteState(@Body params: HttpParam): HttpResult<PaperFavoriteStatusResultBo>

    /**
     * 随堂练习选择列表
     */
    @POST("study/exercises/select")
    suspend fun getExercisesListSelect(@Body param: HttpParam): HttpResult<ExerciseBo>

    /**
     * 随堂练习列表
     */
    @POST("study/exercises/list")
    suspend fun getExercisesList(@Body param: HttpParam): HttpResult<ExerciseListResultBo>


    /**
     * 学习资料物流信息
     */
    @POST("study/course/order/materialTransport")
    suspend fun getMaterialTransport(@Body param: HttpParam): HttpResult<StudyMaterialTransportBo>
}
