/*
 * Shows one subject's home page as a paged, multi-type list fed by the view model's course-product
 * LiveData streams. newInstance packs the recommend flag, subject id and name into arguments, and
 * initView reads them back and builds the adapter over mList. observeData sends refresh results to
 * onSuccessRefresh or onErrorRefresh, and page results to onSuccess or onError. Refreshes come
 * from the swipe gesture, the empty-view click, doLoadData or onRefreshForTypeFilterId, and
 * further pages come from the adapter's load-more callback. isLoadDataFromNet records that a
 * matching refresh has been shown, so doLoadData fetches only until anywayLoad or onDestroy clears
 * it.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.home

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.data.bo.home.ResultsBizBo
import com.cyvaza.xuecheng.utils.onClick
import timber.log.Timber

/**
 * 首页-学科
 */
class HomeSubjectFragment : BaseHomeFragment() {

    var mAdapter: MultiAdapter<HomeSubjectMultiItem>? = null
    /**
     * Backing list handed to setupMulti; the refresh handler replaces its contents and the page
     * handler appends to it, each then notifying the adapter.
     */
    private val mList: MutableList<HomeSubjectMultiItem> = arrayListOf()
    /**
     * Next-page token from the view model; null or empty makes hasNext end load-more.
     */
    private var mNext: String? = null
    /**
     * True once a refresh result matching the current city, grade and subject has been shown;
     * doLoadData skips fetching while it is true.
     */
    private var isLoadDataFromNet: Boolean = false
    private var mIsRecommend: Boolean = false
    /**
     * Subject id from the arguments, 0 when none were given; getSubjectId reports it.
     */
    private var mId: Long = 0
    private var mName: String = ""


    companion object {

        val PARAM_RECOMMEND = "is_recommend"
        val PARAM_ID = "param_id"
        val PARAM_NAME = "param_name"

        /**
         * @param isRecommend 是否是推荐
         * @param subjectId 学科专业级分类ID
         */
        fun newInstance(isRecommend: Boolean, subjectId: Long, name: String?) =
                HomeSubjectFragment().apply {
                    val bundle = Bundle()
                    bundle.putBoolean(PARAM_RECOMMEND, isRecommend)
                    bundle.putLong(PARAM_ID, subjectId)
                    bundle.putString(PARAM_NAME, name)

                    arguments = bundle
                }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        log("onViewCreated()")
    }

    override fun initView() {
        setErrorView(R.layout.msv_error_view_home)
        setEmptyView(R.layout.msv_empty_view_home)

        // Missing arguments keep the defaults: not recommended, id 0 and an empty name.
        arguments?.let {
            mIsRecommend = it.getBoolean(PARAM_RECOMMEND, false)
            mId = it.getLong(PARAM_ID, 0)
            mName = it.getString(PARAM_NAME, "")
        }

        log("initView() $mIsRecommend, $mId, $mName")

        requireView()
                .findViewById<CustomSwipeRefreshLayout>(R.id.subjectSwipeRefreshLayout)
                .setOnRefreshListener { refreshData() }

        // mList is a field and outlives the view, so it is emptied before a new adapter is built
        // on it.
        mList.clear()

        setAdapter()
    }

    override fun initData() {}


    private fun setAdapter() {
        mAdapter = requireView()
                .findViewById<CustomRecyclerView>(R.id.subjectRecyclerView)
                .setupMulti(mList) {
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_0, R.layout.adapter_multi_item_x_grade_lesson_layout)
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_1, R.layout.adapter_multi_item_free_lesson_layout)
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_2, R.layout.adapter_multi_item_understand_os_layout)
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_3, R.layout.adapter_multi_item_title_layout)
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_4, R.layout.adapter_multi_item_ad_banner_layout)
                    addItemType(AdapterItemHomeSubjectConvert.TYPE_5, R.layout.adapter_multi_item_x_grade_lesson_layout)

                    // The convert is created while mAdapter is still unassigned, so it is given
                    // the adapter being set up here.
                    itemConvert = AdapterItemHomeSubjectConvert(mActivity, this@setupMulti)

                    // 设置加载更多
                    setLoadMoreFun { loadData() }

                    // 设置空布局
                    setEmptyView(R.layout.msv_empty_view_home, requireView().findViewById<CustomRecyclerView>(R.id.subjectRecyclerView))

                    // 点击空布局重新加载, 300 毫秒内的连续点击被忽略
                    emptyView?.onClick(300L) {
                        againLoadData()
                    }
                }

        mAdapter?.loadMoreComplete()
    }

    override fun observeData() {
        super.observeData()

        viewModel.getCourseProductListNext().observe(this, Observer {
            mNext = it
            Timber.d("0 - observeData() - mNext = $mNext")
        })

        viewModel.getCourseProductListSuccessRefresh().observe(this, Observer {
            // Results for another city, grade or subject are dropped. For example, a late reply
            // for the previous grade after the user switched grades leaves both the list and
            // isLoadDataFromNet untouched.
            if (it.isCurrentValuePager()) {
                isLoadDataFromNet = true
                onSuccessRefresh(it.datas)
                Timber.d("当前值相同")
            } else {
                Timber.d("当前值不相同")
            }

            Timber.d("1 - observeData() isLoadDataFromNet = $isLoadDataFromNet, mName = $mName, it = $it")
        })

        viewModel.getCourseProductListErrorRefresh().observe(this, Observer {
            Timber.d("2 - observeData()")
            onErrorRefresh()
        })

        viewModel.getCourseProductListSuccess().observe(this, Observer {
            Timber.d("3 - observeData()")
            onSuccess(it)
        })

        viewModel.getCourseProductListError().observe(this, Observer {
            Timber.d("4 - observeData()")
            onError()
        })
    }

    /**
     * 返回 true, 表示参数相同
     */
    private fun ResultsBizBo.isCurrentValuePager(): Boolean {
        // The getters return nullable values, so a null stored grade or city only matches a result
        // carrying the same null.
        return this.city == this@HomeSubjectFragment.getCity() &&
                this.grade == this@HomeSubjectFragment.getGrade() &&
                this.subjectId == this@HomeSubjectFragment.getSubjectId()
    }

    /**
     * 刷新成功
     */
    fun onSuccessRefresh(list: List<HomeSubjectMultiItem>) {
        // A refresh replaces rather than appends: the list is cleared even when the new page is
        // empty.
        mList.clear()

        if (list.isNotEmpty()) mList.addAll(list)
        mAdapter?.notifyDataSetChanged()
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.subjectSwipeRefreshLayout).isRefreshing = false

        hasNext()
        isEmpty()
    }

    /**
     * 刷新失败
     */
    fun onErrorRefresh() {
        // With nothing shown, the error view replaces the list; otherwise the old items stay and
        // only the swipe spinner stops.
        if (mList.isEmpty()) {
            showErrorView()
        } else {
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.subjectSwipeRefreshLayout).isRefreshing = false
        }
    }

    /**
     * 请求成功
     */
    fun onSuccess(list: List<HomeSubjectMultiItem>) {
        // Load-more pages are appended after the existing items.
        if (list.isNotEmpty()) mList.addAll(list)
        mAdapter?.notifyDataSetChanged()

        hasNext()
        isEmpty()
    }

    /**
     * 请求失败
     */
    fun onError() {
        // A page failure with no items shows the error view; otherwise the adapter's load-more
        // footer reports the failure.
        if (mList.isEmpty()) {
            showErrorView()
        } else {
            mAdapter?.loadMoreFail()
        }
    }

    /**
     * 是否有下一页
     */
    private fun hasNext() {
        // A null or empty token marks the last page, so load-more stops; any other value leaves
        // load-more open for the next loadData call.
        if (TextUtils.isEmpty(mNext)) {
            mAdapter?.loadMoreEnd()
        } else {
            mAdapter?.loadMoreComplete()
        }
    }

    private fun isEmpty() {
        // Despite the name, this only switches to the content view; it does not check whether
        // mList is empty.
        showContentView()
    }

    override fun againLoadData() {
        // Shows the full-page loading state first, unlike refreshData, which is used by the swipe
        // gesture that already shows its spinner.
        showLoadingView()
        viewModel.refreshData()
    }

    private fun refreshData() {
        viewModel.refreshData()
    }

    fun loadData() {
        // Requests the next page; the result arrives through the success or error stream observed
        // in observeData.
        viewModel.getCourseProductData()
    }

    override fun doLoadData() {
        log("doLoadData() - $mName, $isLoadDataFromNet")
        if (!isLoadDataFromNet) {
            againLoadData()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        log("onDestroyView() $mName, $isLoadDataFromNet")
    }

    override fun onDestroy() {
        super.onDestroy()
        isLoadDataFromNet = false
        log("onDestroy() = $mName, $isLoadDataFromNet")
    }

    override fun anywayLoad() {
        // Clears the flag so the next doLoadData fetches again.
        isLoadDataFromNet = false
    }

    /**
     * 滚动到顶部并重新加载数据
     */
    override fun onRefreshForTypeFilterId() {
        super.onRefreshForTypeFilterId()

        // Scrolls to the top before reloading so the new first page is in view.
        requireView().findViewById<CustomRecyclerView>(R.id.subjectRecyclerView).layoutManager?.scrollToPosition(0)
        againLoadData()
    }

    private fun log(text: String) {
        Log.d("TestSubject", text)
    }

    override fun isRecommend(): Boolean {
        return mIsRecommend
    }

    override fun getGrade(): Int? {
        // Read from the stored grade and area choice on each call, so isCurrentValuePager sees
        // later changes without recreating the fragment.
        return GradeAreaChoiceSp.getGradeInfoBo()?.grade
    }

    override fun getCity(): Long? {
        return GradeAreaChoiceSp.getAreaInfoBo()?.code
    }

    override fun getSubjectId(): Long? {
        return mId
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_home_subject_layout
    }
}
