/*
 * Builds the data for the discovery page. getFoundItems assembles fixed sections in order: hot
 * papers from the network, free public classes with three local placeholder images, subject
 * exercises, and a popular-class title. It then publishes the list through foundItems. getLoader
 * supplies the paged popular-course items that follow that title, through the base list machinery.
 * If the hot-paper request or the subject fallback request fails, assembly stops and the failed
 * result is converted with an empty list.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.study.PublicClassBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.ui.activitys.fragments.found.FoundSectionMultiItem
import kotlinx.coroutines.Job

class FoundViewModel : BaseListViewModel<FoundSectionMultiItem>() {
    init {
        //初始化学习接口，返回值未使用
        RetrofitClient.getStudyApi()
    }

    private val mCourseApi = RetrofitClient.getCourseApi()

    private var subjectId: Long? = null

    /**
     * Holds the running assembly so a new getFoundItems call can cancel it first.
     */
    private var mJob: Job? = null

    //热门套卷
    private val mHotPaperItem by lazy {
        FoundSectionMultiItem.createHotPaperItem()
    }

    //免费公开课
    private val mFreePublicClassItem by lazy {
        FoundSectionMultiItem.createFreePublicClassItem().let {
            it.freePublicClasses = mutableListOf(
                PublicClassBo(classPic = R.drawable.exercises_bg),
                PublicClassBo(classPic = R.drawable.pic_bg1),
                PublicClassBo(classPic = R.drawable.bg_plant)
            )
            it
        }
    }

    //全科同步练习--》科目-》试卷套数
    private val mExercisesSubjectItem by lazy {
        FoundSectionMultiItem.createExercisesSubjectItem()
    }

    //人气好课
    private val mPopularClassTitleItem by lazy {
        FoundSectionMultiItem.createTitleItem("人气好课")
    }

    /**
     * The same list instance is cleared and refilled on each successful assembly, then handed out
     * as the result.
     */
    private val mItemList = mutableListOf<FoundSectionMultiItem>()

    //发现页面的数据总汇总
    val foundItems = MutableLiveData<List<FoundSectionMultiItem>>()

    /**
     * Shared empty payload for any failed step's converted result.
     */
    private val emptyMultiItemList = mutableListOf<FoundSectionMultiItem>()

    private fun getCity() = GradeAreaChoiceSp.areaInfoBo?.code

    private fun getGrade() = GradeAreaChoiceSp.gradeInfoBo?.grade

    /**
     * Gives a failed response of any data type the list-typed result that the request block must
     * return.
     */
    private fun checkOneError(checkResult: HttpResult<*>): HttpResult<List<FoundSectionMultiItem>> {
        return checkResult.convert(emptyMultiItemList)
    }


    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<FoundSectionMultiItem>> {
        // Grade and city come from the saved choice and may be null; the first entry of
        // getListParam is appended.
        val params = createParams("grade" to getGrade(), "city" to getCity(), "subjectId" to subjectId, getListParam()[0])
        val result = mCourseApi.getPopularCourseList(params)
        // Rewraps the response, mapping each course to a popular-class item and copying the paging
        // fields unchanged; a null list stays null.
        return HttpResult(result.errcode, result.errmsg, result.token,
            HttpListBo(result.data.next, result.data.list?.map {
                FoundSectionMultiItem.createPopularClassItem(it)
            }?.toMutableList(), result.data.totalNum, result.data.total, result.data.curr)
        )
    }

    fun getFoundItems() {
        // Cancelling first stops a slower, earlier request from publishing after a newer one.
        mJob?.cancel()
        mJob = request({
            val items = mutableListOf<FoundSectionMultiItem>()
            val hotPaperResult = mCourseApi.getHotPaperList()
            // A failed hot-paper call ends assembly before any section is built.
            if (!hotPaperResult.isSuccess()) {
                return@request checkOneError(hotPaperResult)
            } else {
                //热门套卷
                mHotPaperItem.hotPapers = hotPaperResult.data.list ?: mutableListOf()
                items.add(mHotPaperItem)

                //免费公开课
                val freePublicClassData = mFreePublicClassItem.freePublicClasses
                if (!freePublicClassData.isNullOrEmpty()) {
                    mFreePublicClassItem.freePublicClasses = freePublicClassData
                    items.add(mFreePublicClassItem)
                }

                //科目列表
                val subjectList = AppSettingSp.INSTANCE.getGradeSubjects()?.lastOrNull {
                    it.grade.grade == GradeAreaChoiceSp.getGrade()
                }?.subjects.let {
                    // Fallback chain: the subjects of the last cached entry matching the current
                    // grade, else all cached subjects. For example, a grade entry with an empty
                    // subject list falls through to all subjects.
                    if (it.isNullOrEmpty()) {
                        AppSettingSp.INSTANCE.getAllSubjects()
                    } else {
                        it
                    }
                }.let {
                    // Only when both cached sources are null or empty is the network asked, and
                    // its failure ends assembly.
                    if (it.isNullOrEmpty()) {
                        //所有科目网络请求
                        val subjectResp = mCourseApi.getSubjectListAll()
                        if (!subjectResp.isSuccess()) {
                            return@request checkOneError(subjectResp)
                        }
                        subjectResp.data.list
                    } else {
                        it
                    }
                }
                // The exercise section is left out when no subjects were found anywhere.
                if (!subjectList.isNullOrEmpty()) {
                    mExercisesSubjectItem.exercisesSubject = subjectList.toMutableList()
                    items.add(mExercisesSubjectItem)
                }

                //人气好课
                items.add(mPopularClassTitleItem)

                // Reached only after every step succeeded, so a failure leaves the previous items
                // in place.
                mItemList.clear()
                mItemList.addAll(items)
            }
            HttpResult.createResult(mItemList)
        }, {
            // Publishes the assembled result on foundItems.
            foundItems.value = it
        })
    }
}
