/*
 * Shows the study tab. Its header holds the latest lesson, and below it a list that is either
 * recommended courses (for a user who has bought nothing) or one of two tabs: courses waiting to
 * be studied, or exercises. refreshData asks the view model for recent lessons. That response sets
 * isNoBuyCourse, and loadDataRefresh then fetches either the recommend list or the wait-course
 * list plus homework. Each response is stored in its own list and copied into mList only when its
 * source is on screen. mList is handed to the adapter at setup and then changed in place, with
 * notifyDataSetChanged after each change. IM messages and a pay-success event trigger reloads.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.content.Intent
import android.graphics.Typeface
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.common.utils.AppUtils
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.study.StudyMultiDataBo
import com.cyvaza.xuecheng.data.bo.study.UserCourseLessonBo
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.ui.activitys.fragments.study.AdapterItemStudyConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseHeaderView
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseScheduleActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.MyCourseActivity
import com.cyvaza.xuecheng.ui.widget.CustomLoadMoreView
import kotlinx.android.synthetic.main.view_study_tab_title_layout.view.*
import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.invisible
import dorvalix.util.ktx.ext.visible
import me.relex.circleindicator.CircleIndicator2
import timber.log.Timber
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class TabStudyFragment : BaseVMFragment<TabStudyMvpView, TabStudyViewModel>(), TabStudyMvpView {

    /**
     * The toolbar's left text item. onResume fills it with today's date.
     */
    private lateinit var tvTime: TextView
    /**
     * Stays false until the first recent-lesson response arrives. Until then, loadDataMore asks
     * for recent lessons instead of a list page.
     */
    private var isRecentlyLessonLoad: Boolean = false
    /**
     * Copied from UserCourseLessonBo.isNotBuy. It picks the recommend branch over the
     * wait/exercise branches throughout.
     */
    private var isNoBuyCourse: Boolean = false

    /**
     * Index of the selected tab: 0 means waiting courses, any other value means exercises.
     */
    private var mPosition: Int = 0

    private var studyCourseHeaderView: StudyCourseHeaderView? = null

    /**
     * Message type 201 reloads homework; 202, 203 and 338 refresh only the lesson header data. All
     * other types are ignored.
     */
    private val mOnNewMessageListener2 = object : IMManager.OnNewMessageListener {
        override fun onNewMessage(msg: ChatMessage) {
            when (msg.type) {
                201 -> getHomeworkList()
                202,
                203 -> refreshRecentlyLessonsData()
                338 -> refreshRecentlyLessonsData()
            }
        }
    }

    /**
     * Holds every wait-course page loaded so far, even while the exercises tab is shown, so
     * switchData can restore it without a new request.
     */
    private val mWaitList = mutableListOf<StudyMultiDataBo>()
    /**
     * Cursor from the last wait-course response. An empty value makes getCurrentNext report no
     * more pages.
     */
    private var mWaitNext = ""
    /**
     * Replaced as a whole on each exercises response; it has no cursor of its own.
     */
    private val mExercisesList = mutableListOf<StudyMultiDataBo>()
    private val mRecommendList = mutableListOf<StudyMultiDataBo>()
    private var mRecommendNext = ""
    /**
     * The rows the adapter shows: items from the active source, plus at most one empty or see-more
     * placeholder.
     */
    private val mList = mutableListOf<StudyMultiDataBo>()

    override fun providerVMClass() = TabStudyViewModel::class.java

    /**
     * The left text item's click handler is empty. clear runs before setAdapter so the adapter
     * starts with an empty list.
     */
    override fun initView() {

        setTitle("")
        tvTime = mToolbar!!.addLeftTextItem("", 17f, true) {
        }.findViewById(R.id.text)

        mToolbar?.addRightIconItem(R.drawable.learn_ic_schedule) {
            activity?.let {
                startActivity(Intent(it, CourseScheduleActivity::class.java))
            }
        }

        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }

        clear()
        setAdapter()
    }

    /**
     * The listener is added here and removed in onDestroyView, so the two calls stay paired once
     * per view.
     */
    override fun initData() {
        refreshData()

        LiveEventBus.get("pay_success_buy_course").observe(this, Observer {
            refreshData()
        })
        IMManager.addNewMessageListener(mOnNewMessageListener2)
    }

    override fun onDestroyView() {
        IMManager.removeNewMessageListener(mOnNewMessageListener2)
        super.onDestroyView()
    }

    /**
     * Homework is reloaded only when the user owns courses and the exercises tab is active. The
     * date uses two-digit month and day with a Chinese weekday, and it is only written when the
     * day has changed.
     */
    override fun onResume() {
        super.onResume()
        Timber.d("onResume() - getHomeworkList() - isNoBuyCourse = $isNoBuyCourse, isShowWaitCourse = $isShowWaitCourse")
        if (!isNoBuyCourse && !isShowWaitCourse) {
            getHomeworkList()
        }
        val text = SimpleDateFormat("MM月dd日 EEEE", Locale.CHINESE).format(Date())
        if (tvTime.text?.toString() == text) {
            return
        }
        tvTime.text = text
    }

    /**
     * The recommend list and its cursor are left untouched here.
     */
    private fun clear() {
        mWaitList.clear()
        mWaitNext = ""
        mExercisesList.clear()
        mList.clear()
    }

    private var mAdapter: MultiAdapter<StudyMultiDataBo>? = null

    /**
     * addItemType maps each StudyMultiDataBo type to its row layout. itemConvert is created before
     * the adapter exists, so it is given the adapter afterwards. setHeaderTabView must come last
     * because it attaches the header through mAdapter.
     */
    private fun setAdapter() {
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(mActivity)
        val itemConvert = AdapterItemStudyConvert(mActivity, null)
        mAdapter = requireView().findViewById<RecyclerView>(R.id.recyclerView).setupMulti(mList) {

            setLoadMoreView(CustomLoadMoreView())
            addItemType(StudyMultiDataBo.TYPE_COURSE, R.layout.adapter_item_wait_study_course_info_layout)
            addItemType(StudyMultiDataBo.TYPE_EXERCISES, R.layout.adapter_study_item_exercise)
            addItemType(StudyMultiDataBo.TYPE_COURSE_EMPTY, R.layout.empty_wait_study_view)
            addItemType(StudyMultiDataBo.TYPE_EXERCISES_EMPTY, R.layout.empty_wait_study_view)
            addItemType(StudyMultiDataBo.TYPE_RECOMMENT_COURSE, R.layout.adapter_multi_item_x_grade_lesson_layout)
            addItemType(StudyMultiDataBo.TYPE_EXERCISES_SEE_MORE, R.layout.adapter_item_exercises_see_more_layout)

            setItemConvert(itemConvert)

            setLoadMoreFun {
                Timber.d("loadMoreFun()")
                loadDataMore()
            }
        }
        itemConvert.setAdapter(mAdapter)
        mAdapter?.loadMoreComplete()

        setHeaderTabView()
    }

    /**
     * There are three recent-lesson streams. The refresh stream starts a list refresh, the plain
     * one continues paging, and RefreshData only updates the header.
     */
    override fun observeData() {
        super.observeData()

        viewModel.recentlyLessonsSuccessRefresh.observe(this) {
            onRecentlyLessonsSuccess(it)
            loadDataRefresh()
        }

        // Example: the first load-more arrives before any lesson data. loadDataMore calls
        // getRecentlyLessons; this observer then sets isRecentlyLessonLoad and calls loadDataMore
        // again, which now requests a list page.
        viewModel.recentlyLessonsSuccess.observe(this) {
            onRecentlyLessonsSuccess(it)
            loadDataMore()
        }

        viewModel.recentlyLessonsSuccessRefreshData.observe(this) {
            onRecentlyLessonsSuccess(it)
        }

        // On error, only the refresh spinner is stopped. The lists keep their old contents.
        viewModel.recentlyLessonsError.observe(this) {
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }

        viewModel.recommentListSuccess.observe(this) {
            mRecommendNext = it.next
            Timber.d("mRecommendNext = $mRecommendNext")
            addRecommentList(it.datas)
        }

        // The no-buy screen shows only recommendations, so the whole of mList is cleared before
        // the first page is added.
        viewModel.recommentListSuccessRefresh.observe(this) {
            mRecommendNext = it.next
            Timber.d("mRecommendNext = $mRecommendNext")
            mRecommendList.clear()
            mList.clear()
            addRecommentList(it.datas)
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }

        viewModel.courseListSuccess.observe(this) {
            mWaitNext = it.next
            Timber.d("mWaitNext = $mWaitNext")
            addWaitList(it.datas)
        }

        // mList is cleared only when the wait tab is visible, so a wait refresh does not wipe rows
        // the exercises tab is showing.
        viewModel.courseListSuccessRefresh.observe(this) {
            mWaitNext = it.next
            Timber.d("mWaitNext = $mWaitNext")
            mWaitList.clear()
            if (isShowWaitCourse) {
                mList.clear()
            }
            addWaitList(it.datas)
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }

        // mList is cleared only when the exercises tab is visible. The new exercises replace the
        // old ones.
        viewModel.exercisesListSuccess.observe(this) {
            mExercisesList.clear()
            if (!isShowWaitCourse) {
                mList.clear()
            }
            addExercisesList(it.datas)
            requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
        }

        // Opens the returned result in the browser, then refreshes the lesson header.
        viewModel.reportReadStatus.observe(this) {
            BrowserActivity.start(mActivity, it)

            refreshRecentlyLessonsData()
        }
    }

    /**
     * The flags must be set before showTabStudyView, which reads isNoBuyCourse to choose the
     * header layout.
     */
    private fun onRecentlyLessonsSuccess(data: UserCourseLessonBo) {
        isRecentlyLessonLoad = true
        isNoBuyCourse = data.isNotBuy
        setRecentlyLessonsData(data)

        showTabStudyView()
    }

    /**
     * Appends to mList with no tab check, since recommendations are the only content when
     * isNoBuyCourse is true.
     */
    private fun addRecommentList(list: List<StudyMultiDataBo>) {
        mRecommendList.addAll(list)
        mList.addAll(list)
        hasNext()
        mAdapter?.notifyDataSetChanged()
    }

    /**
     * The page is always stored, but it is shown only on the wait tab. setWaitEmpty then swaps in
     * or removes the empty placeholder.
     */
    private fun addWaitList(list: List<StudyMultiDataBo>) {
        mWaitList.addAll(list)
        if (isShowWaitCourse) {
            mList.addAll(list)
            mAdapter?.notifyDataSetChanged()
            hasNext()
            setWaitEmpty()
        }
    }

    /**
     * Mirrors addWaitList for the exercises tab. setExercisesEmpty also adds the see-more row.
     */
    private fun addExercisesList(list: List<StudyMultiDataBo>) {
        mExercisesList.addAll(list)
        if (!isShowWaitCourse) {
            mList.addAll(list)
            mAdapter?.notifyDataSetChanged()
            hasNext()
            setExercisesEmpty()
        }
    }

    /**
     * Chooses the next request. Before any lesson data it loads recent lessons; for a no-buy user
     * it loads recommendations; on the wait tab it loads the next wait page. The exercises tab
     * requests nothing.
     */
    internal fun loadDataMore() {
        if (isRecentlyLessonLoad) {
            if (isNoBuyCourse) {
                viewModel.getRecommendProductList()
            } else {
                if (isShowWaitCourse) {
                    viewModel.getWaitStudyCourseList()
                } else {
                    // 练习题不用进入这里
                    Timber.d("loadDataMore() - 不用加载数据")
                }
            }
        } else {
            viewModel.getRecentlyLessons()
        }
    }

    private fun refreshData() {
        viewModel.refreshRecentlyLessons()
    }

    /**
     * Called only after a recent-lesson refresh, so isNoBuyCourse already reflects the latest
     * response.
     */
    private fun loadDataRefresh() {
        if (isNoBuyCourse) {
            viewModel.refreshRecommendProductList()
        } else {
            viewModel.refreshWaitStudyCourseList()
            getHomeworkList()
        }
    }

    fun getHomeworkList() {
        viewModel.getHomeworkList()
    }

    ///////////////////////////////////////////////////////////////////////////
    // Tab
    ///////////////////////////////////////////////////////////////////////////

    private val mTabViews = mutableListOf<TextView>()
    private val mTabIconViews = mutableListOf<ImageView>()

    /**
     * Tab texts and icons are added in the same order, so index i in both lists is the same tab;
     * swtichTab depends on this. The header views are kept in fields so later responses can toggle
     * them.
     */
    private fun setHeaderTabView() {
        mTabViews.clear()
        mTabIconViews.clear()
        val headerView = LayoutInflater.from(mActivity)
            .inflate(R.layout.view_study_tab_title_layout, null)
        headerView.waitStudyTabTv.apply {
            mTabViews.add(this)
            onClick {
                swtichTab(0)
            }
        }
        headerView.waitStudyTabIv.also { mTabIconViews.add(it) }
        headerView.exerciseTabTv.apply {
            mTabViews.add(this)
            onClick {
                swtichTab(1)
            }
        }
        headerView.exerciseTabIv.also { mTabIconViews.add(it) }
        itemIndicator = headerView.indicator
        itemFlViewMore = headerView.flViewMore
        itemTabStudyLayout = headerView.tabStudyLayout
        itemRecommendCourseTv = headerView.recommendCourseTv
        studyCourseHeaderView = headerView.studyCourseHeaderView

        mAdapter?.setHeaderView(headerView)
    }

    private var itemIndicator: CircleIndicator2? = null
    private var itemFlViewMore: FrameLayout? = null
    private var itemTabStudyLayout: LinearLayout? = null
    private var itemRecommendCourseTv: TextView? = null

    /**
     * No-buy users see the recommend title instead of the two study tabs.
     */
    private fun showTabStudyView() {
        if (isNoBuyCourse) {
            itemTabStudyLayout?.gone()
            itemRecommendCourseTv?.visible()
        } else {
            itemTabStudyLayout?.visible()
            itemRecommendCourseTv?.gone()
        }
    }

    fun reportReadStatus(reportType: Int, lessonId: Long, url: String) {
        viewModel.reportReadStatus(reportType, lessonId, url)
    }

    fun refreshRecentlyLessonsData() {
        viewModel.refreshRecentlyLessonsData()
    }

    /**
     * The view-more click handler is set again on every call; a later call replaces the earlier
     * one.
     */
    private fun setRecentlyLessonsData(course: UserCourseLessonBo) {
        studyCourseHeaderView?.setCourseData(course, this)

        if (course.isNotBuy) {
            itemFlViewMore?.gone()
        } else {
            itemFlViewMore?.visible()
        }

        itemFlViewMore?.onClick { MyCourseActivity.start(mActivity) }
    }

    /**
     * Starts as true, so the wait-course list is what shows until a tab is clicked.
     */
    private var isShowWaitCourse = true
    /**
     * Loops over the icon list and indexes the text list with the same index. The chosen tab gets
     * the highlight colour, bold text and a visible icon.
     */
    internal fun swtichTab(position: Int) {
        mPosition = position
        isShowWaitCourse = mPosition == 0
        mTabIconViews.forEachIndexed { index, imageView ->
            val view = mTabViews[index]
            if (index == position) {
                view.setTextColor(AppUtils.getColor(R.color.colorFF6260))
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                imageView.visible()
            } else {
                view.setTextColor(AppUtils.getColor(R.color.color8C96AB))
                view.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                imageView.invisible()
            }
        }
        switchData()
    }

    /**
     * Rebuilds mList from the stored list of the chosen tab. setWaitEmpty or setExercisesEmpty
     * then adds placeholders and notifies the adapter.
     */
    private fun switchData() {
        mList.clear()
        if (isShowWaitCourse) {
            mList.addAll(mWaitList)
            setWaitEmpty()
        } else {
            mList.addAll(mExercisesList)
            setExercisesEmpty()
        }
    }

    /**
     * An empty cursor ends load-more. Otherwise load-more is switched back on for the next page.
     */
    private fun hasNext() {
        val next = getCurrentNext()
        Timber.d("hasNext() - isShowWaitCourse = $isShowWaitCourse, mNext = $next")
        if (TextUtils.isEmpty(next)) {
            mAdapter?.loadMoreEnd()
        } else {
            mAdapter?.setEnableLoadMore(true)
            mAdapter?.loadMoreComplete()
        }
    }

    /**
     * Single lazy instances, so remove() finds the same placeholder object that was added earlier.
     */
    private val mWaitEmptyStudyMultiDataBo by lazy { StudyMultiDataBo(StudyMultiDataBo.TYPE_COURSE_EMPTY) }
    private val mExercisesEmptyStudyMultiDataBo by lazy { StudyMultiDataBo(StudyMultiDataBo.TYPE_EXERCISES_EMPTY) }
    private val mExercisesSeeMoreStudyMultiDataBo by lazy { StudyMultiDataBo(StudyMultiDataBo.TYPE_EXERCISES_SEE_MORE) }

    /**
     * With no wait courses, mList is reduced to the single empty row. The see-more row is removed
     * because it belongs to the exercises tab.
     */
    private fun setWaitEmpty() {
        if (mWaitList.isEmpty()) {
            mList.clear()
            mList.add(mWaitEmptyStudyMultiDataBo)
        } else {
            mList.remove(mWaitEmptyStudyMultiDataBo)
        }

        mList.remove(mExercisesSeeMoreStudyMultiDataBo)

        setMyEnableLoadMore()

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * Same cursor check as hasNext. On the exercises tab the cursor is always empty, so load-more
     * always ends there.
     */
    private fun setMyEnableLoadMore() {
        if (TextUtils.isEmpty(getCurrentNext())) {
            mAdapter?.loadMoreEnd()
            Timber.d("setMyEnableLoadMore() - loadMoreEnd()")
        } else {
            mAdapter?.setEnableLoadMore(true)
            mAdapter?.loadMoreComplete()
            Timber.d("setMyEnableLoadMore() - setEnableLoadMore()")
        }

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * See-more is removed first and added back last, so it always ends up at the bottom. Example:
     * 3 exercises on the exercises tab give 3 rows plus see-more; 0 exercises give only the empty
     * row.
     */
    private fun setExercisesEmpty() {
        mList.remove(mExercisesSeeMoreStudyMultiDataBo)

        if (mExercisesList.isEmpty()) {
            mList.clear()
            mList.add(mExercisesEmptyStudyMultiDataBo)
        } else {
            mList.remove(mExercisesEmptyStudyMultiDataBo)
        }

        if (!isShowWaitCourse) {
            if (!mExercisesList.isEmpty()) {
                mList.add(mExercisesSeeMoreStudyMultiDataBo)
            }
        }

        setMyEnableLoadMore()

        mAdapter?.notifyDataSetChanged()
    }

    /**
     * For a no-buy user the recommend cursor is used whatever tab is set. For a user who owns
     * courses, the wait tab uses the wait cursor and the exercises tab gets an empty string.
     */
    private fun getCurrentNext(): String {
        return when {
            isNoBuyCourse -> {
                getRecommendNext()
            }
            isShowWaitCourse -> {
                getWaitNext()
            }
            else -> {
                ""
            }
        }
    }

    /**
     * These expose the stored cursors through TabStudyMvpView.
     */
    override fun getRecommendNext(): String {
        return mRecommendNext
    }

    override fun getWaitNext(): String {
        return mWaitNext
    }

    override fun getContentLayoutId() = R.layout.fragment_study

    override fun hasToolbar() = true
}
