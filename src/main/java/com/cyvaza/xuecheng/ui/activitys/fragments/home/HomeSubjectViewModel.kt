/*
 * Loads a home subject page with cursor paging. refreshData requests the first page for the view's
 * grade, city, subject and type filter. On the recommend page, banner, about and TYPE_3 rows are
 * fetched inside the same request block and put ahead of a successful reply's courses. The rows
 * and the reply's next travel on as a pair, which the success callback splits into mNext and the
 * refresh LiveData. getCourseProductData then asks for the page after mNext and publishes only
 * course rows, through its own success and error LiveData.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.home.ResultsBizBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * One home subject page: the course products of its grade, city, subject and type filter, page by
 * page through `next`. The recommend page leads its first page with the banners and the "about"
 * entries of the grade.
 */
class HomeSubjectViewModel : BaseViewModel<HomeSubjectMvpView>() {

    private val mStudyApi by lazy { RetrofitClient.getStudyApi() }

    private val mNextLiveData = MutableLiveData<String>()
    private val mSuccessRefreshLiveData = MutableLiveData<ResultsBizBo>()
    private val mErrorRefreshLiveData = MutableLiveData<HttpResultException>()
    private val mSuccessLiveData = MutableLiveData<List<HomeSubjectMultiItem>>()
    private val mErrorLiveData = MutableLiveData<HttpResultException>()

    /**
     * The cursor kept between calls: each successful refresh or load more sets it, and a failure
     * leaves it unchanged.
     */
    private var mNext: String? = null

    fun getCourseProductListNext(): LiveData<String> = mNextLiveData

    fun getCourseProductListSuccessRefresh(): LiveData<ResultsBizBo> = mSuccessRefreshLiveData

    fun getCourseProductListErrorRefresh(): LiveData<HttpResultException> = mErrorRefreshLiveData

    fun getCourseProductListSuccess(): LiveData<List<HomeSubjectMultiItem>> = mSuccessLiveData

    fun getCourseProductListError(): LiveData<HttpResultException> = mErrorLiveData

    /**
     * 刷新：从第一页加载
     */
    fun refreshData() {
        // The view's values are read once, before the request, so the params and the ResultsBizBo
        // built later describe the same query.
        val city = mvpView?.getCity()
        val grade = mvpView?.getGrade()
        val subjectId = mvpView?.getSubjectId()
        val isRecommend = mvpView?.isRecommend() == true
        val params = createParams("grade" to grade, "city" to city, "subjectId" to subjectId, "tagId" to mvpView?.getTypeFilterId())
        val gradeParams = createParams("grade" to grade)
        request({
            val result = mStudyApi.getCourseProductList(params)
            val items = mutableListOf<HomeSubjectMultiItem>()
            // Extras are fetched only when the course list itself succeeded. Row order is banner
            // TYPE_4, then about TYPE_2, then a TYPE_3 row with no data, then the courses.
            if (result.isSuccess() && isRecommend) {
                // The banners and the about entries are extras: a failure of either leaves it out.
                mStudyApi.getBannerList(gradeParams).takeIf { it.isSuccess() }?.data?.list?.takeIf { it.isNotEmpty() }?.let {
                    items.add(HomeSubjectMultiItem(AdapterItemHomeSubjectConvert.TYPE_4).apply { mAdBannerList = it })
                }
                mStudyApi.getAboutList(gradeParams).takeIf { it.isSuccess() }?.data?.list?.takeIf { it.isNotEmpty() }?.let {
                    items.add(HomeSubjectMultiItem(AdapterItemHomeSubjectConvert.TYPE_2).apply { mUnderstandOSList = it })
                }
                // Added on every recommend refresh, even when both extras are missing.
                items.add(HomeSubjectMultiItem(AdapterItemHomeSubjectConvert.TYPE_3))
            }
            result.data?.list?.forEach { items.add(HomeSubjectMultiItem.fromCourseInfo(it)) }
            result.convert(ResultsBizBo(city, grade, subjectId, items) to result.data?.next)
        }, {
            mNext = it.second
            mNextLiveData.value = it.second
            mSuccessRefreshLiveData.value = it.first
        }, error = {
            mErrorRefreshLiveData.value = it
        })
    }

    /**
     * 加载下一页
     */
    fun getCourseProductData() {
        // Built from the view's current values plus the cursor of the last successful reply. The
        // rows go to mSuccessLiveData without extras, to be appended.
        val params = createParams("grade" to mvpView?.getGrade(), "city" to mvpView?.getCity(),
                "subjectId" to mvpView?.getSubjectId(), "tagId" to mvpView?.getTypeFilterId(), "next" to mNext)
        request({
            mStudyApi.getCourseProductList(params)
        }, {
            mNext = it.next
            mNextLiveData.value = it.next
            mSuccessLiveData.value = it.list?.map { course -> HomeSubjectMultiItem.fromCourseInfo(course) } ?: emptyList()
        }, error = {
            mErrorLiveData.value = it
        })
    }
}
