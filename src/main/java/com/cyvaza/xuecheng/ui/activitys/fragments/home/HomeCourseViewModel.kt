/*
 * Serves one course category page with cursor paging. refresh asks the study API for the first
 * page with no next, and loadMore sends the cursor kept from the last reply. Both replies update
 * mNext, which the following loadMore uses, and publish the cursor through getNextCursor. Courses
 * become HomeSubjectMultiItem rows whose item type follows the view's UI style and which carry the
 * stored grade name. Refresh and load more report through separate result and error LiveData, so a
 * reset list and an appended page arrive apart.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.ResultsBizBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * A course category page of the home subject: the course products of the chosen grade and subject
 * in this page's category, page by page through `next`; each becomes a row of the page's style.
 */
class HomeCourseViewModel : BaseViewModel<HomeCourseMvpView>() {

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    private val mNextCursor = MutableLiveData<String>()
    private val mRefreshResult = MutableLiveData<ResultsBizBo>()
    private val mRefreshError = MutableLiveData<HttpResultException>()
    private val mLoadMoreResult = MutableLiveData<List<HomeSubjectMultiItem>>()
    private val mLoadMoreError = MutableLiveData<HttpResultException>()

    /**
     * The cursor for the next loadMore: each successful reply replaces it, and a failure leaves it
     * as it is, so the same page can be asked for again.
     */
    private var mNext: String? = null

    fun getNextCursor(): LiveData<String> = mNextCursor

    fun getRefreshResult(): LiveData<ResultsBizBo> = mRefreshResult

    fun getRefreshError(): LiveData<HttpResultException> = mRefreshError

    fun getLoadMoreResult(): LiveData<List<HomeSubjectMultiItem>> = mLoadMoreResult

    fun getLoadMoreError(): LiveData<HttpResultException> = mLoadMoreError

    /**
     * The subjectId parameter carries the home tab's subject from getTypeFilterId, and tagId
     * carries this page's own category from getSubjectId.
     */
    private fun params(next: String?) = createParams("grade" to mvpView?.getGrade(),
            "subjectId" to mvpView?.getTypeFilterId(), "tagId" to mvpView?.getSubjectId(), "next" to next)

    private fun toItems(list: List<CourseInfoBo>?): List<HomeSubjectMultiItem> {
        // Style 2 gives itemTypeTwo and 3 gives itemTypeThree; 1, any other number and null fall
        // back to itemTypeOne.
        val type = when (mvpView?.getUIStyle()) {
            2 -> AdapterItemHomeSubjectConvert.itemTypeTwo
            3 -> AdapterItemHomeSubjectConvert.itemTypeThree
            else -> AdapterItemHomeSubjectConvert.itemTypeOne
        }
        // Read once per conversion, so every row of one reply carries the same grade name; a null
        // list gives an empty row list.
        val gradeName = GradeAreaChoiceSp.getGradeInfoBo()?.name
        return list?.map { course ->
            HomeSubjectMultiItem(type).apply {
                mCourseInfoBo = course
                this.gradeName = gradeName
            }
        } ?: emptyList()
    }

    /** 刷新：从第一页加载 */
    fun refresh() {
        val grade = mvpView?.getGrade()
        val subjectId = mvpView?.getTypeFilterId()
        request({
            mStudyApi.getCourseProductList(params(null))
        }, {
            mNext = it.next
            mNextCursor.value = it.next
            mRefreshResult.value = ResultsBizBo(null, grade, subjectId, toItems(it.list))
        }, error = {
            mRefreshError.value = it
        })
    }

    /** 加载下一页 */
    fun loadMore() {
        request({
            mStudyApi.getCourseProductList(params(mNext))
        }, {
            mNext = it.next
            mNextCursor.value = it.next
            mLoadMoreResult.value = toItems(it.list)
        }, error = {
            mLoadMoreError.value = it
        })
    }
}
