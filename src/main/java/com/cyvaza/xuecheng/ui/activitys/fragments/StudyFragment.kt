/*
 * Shows the study tab as a multi-type list driven by StudyViewModel. refreshData asks the view
 * model for the study items, and their arrival builds or resets the adapter, while lesson and
 * homework results patch single rows in place. Pull-to-refresh, the error view, a pay-success bus
 * event, a date change seen on resume and certain incoming IM messages all trigger reloads.
 * isInitial switches request feedback from the full-page loading and error views to the swipe
 * spinner once any result has arrived. The IM listener is added in initData and removed in
 * onDestroyView.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.ui.activitys.fragments.study.StudyItemConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.study.StudyMultiItem
import com.cyvaza.xuecheng.ui.activitys.fragments.study.StudyViewModel
import com.cyvaza.xuecheng.ui.activitys.h5.BrowserActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseScheduleActivity
import com.cyvaza.xuecheng.ui.activitys.study.course.lesson.LessonProgressActivity
import com.cyvaza.xuecheng.utils.addItemSpacing
import com.cyvaza.xuecheng.utils.onClick
import com.tencent.imsdk.TIMMessageListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class StudyFragment : BaseListFragment<StudyMultiItem, StudyViewModel>() {

    /**
     * Holds the toolbar's date label, which onResume compares with today's date to decide whether
     * to reload.
     */
    private lateinit var tvTime: TextView

    private var isInitial = false

    /**
     * Compared with the completion status returned by LessonProgressActivity, and today's lesson
     * is reloaded only when the two differ.
     */
    var isLessonProgressFinish = false

    private lateinit var mAdapter: MultiAdapter<StudyMultiItem>

    override fun providerVMClass(): Class<StudyViewModel> = StudyViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_study

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setTitle("")
        // The left text item with empty text acts as the date label, and its R.id.text TextView is
        // captured into tvTime for onResume to fill.
        mToolbar!!.addLeftTextItem("", 17f, true) {

        }.apply {
            tvTime = findViewById(R.id.text)
        }
        mToolbar?.addRightIconItem(R.drawable.learn_ic_schedule) {
            activity?.let { startActivity(Intent(it, CourseScheduleActivity::class.java)) }
        }
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener { (viewModel as StudyViewModel).getStudy() }
        mMultiStateView?.errorView?.onClick(300L) {
            refreshData()
        }
    }

    override fun initData() {
        refreshData()
        LiveEventBus.get<Any>("pay_success_buy_course").observe(this, Observer {
            refreshData()
        })
        IMManager.addMessageListener(mOnNewMessageListener)
    }

    override fun onResume() {
        super.onResume()
        // Gives a string like "03月05日" followed by the Chinese weekday name. The label starts
        // empty, so the first resume always writes it and calls refreshData. After that, a reload
        // happens only when the day has changed.
        val date = SimpleDateFormat("MM月dd日 EEEE", Locale.CHINESE).format(Date())
        if (tvTime.text?.toString() == date) {
            return
        }
        tvTime.text = date
        refreshData()
    }

    override fun onDestroyView() {
        IMManager.removeMessageListener(mOnNewMessageListener)
        super.onDestroyView()
    }

    /**
     * Each message is wrapped in ChatMessage. Type 201 reloads homework, types 202 and 338 reload
     * today's lesson, and other types are ignored. A batch holding several matching messages
     * triggers one reload per message, and the listener always returns false.
     */
    private val mOnNewMessageListener = TIMMessageListener { msgs ->
        for (msg in msgs) {
            val bo = ChatMessage(msg)
            when (bo.type) {
                201 -> (viewModel as StudyViewModel).getHomeworkList()
                202, 338 -> getTodayLesson()
            }
        }
        false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The `|| return` form exits unless the result is RESULT_OK, so cancelled results never
        // trigger a reload.
        resultCode == Activity.RESULT_OK || return
        if (isLessonProgressFinish != LessonProgressActivity.Companion.isStatusCompleted(data)) {
            (viewModel as StudyViewModel).getTodayLesson()
        }
    }

    override fun observeData() {
        super.observeData()
        (viewModel as StudyViewModel).lessons.observe(this, Observer {
            isInitial = true
            // Lessons go into the first item whose type is 1. If the adapter is not built yet or
            // has no such item, index stays -1 and the result is dropped.
            val index =
                if (!::mAdapter.isInitialized) -1 else mAdapter.data.indexOfFirst { item -> item.type == 1 }
            if (index != -1) {
                mAdapter.getItem(index)?.courseLesson = it
                mAdapter.notifyItemChanged(index)
            }
        })
        (viewModel as StudyViewModel).studyItems.observe(this, Observer {
            isInitial = true
            initAdapter(it)
            showContentView()
        })
        (viewModel as StudyViewModel).homework.observe(this, Observer {
            // Homework is written into the item at fixed position 1, the same position excluded
            // from spacing in initAdapter. Results that arrive before the adapter exists are
            // dropped.
            if (!::mAdapter.isInitialized) return@Observer
            isInitial = true
            val item = mAdapter.getItem(1)
            item?.exercisesConfig?.setItemDataList(it)
            mAdapter.notifyItemChanged(1)
        })
        (viewModel as StudyViewModel).reportReadStatus.observe(this, Observer {
            // Opens the browser with the emitted value and then reloads today's lesson.
            BrowserActivity.start(mActivity, it)
            (viewModel as StudyViewModel).getTodayLesson()
        })
    }

    override fun onRequestStart() {
        super.onRequestStart()
        // After the first result, a request shows only the swipe spinner, so the visible list is
        // kept rather than replaced by the loading view.
        if (isInitial) {
            val refreshLayout: CustomSwipeRefreshLayout =
                requireView().findViewById(R.id.refreshLayout)
            refreshLayout.isRefreshing = true
        } else {
            showLoadingView()
        }
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        toast(e.msg)
        // The message is always toasted, but the error view replaces the screen only while nothing
        // has loaded yet.
        if (!isInitial) {
            showErrorView()
        }
    }

    override fun onRequestComplete() {
        super.onRequestComplete()
        dismissLoadingDialog()
        val refreshLayout: CustomSwipeRefreshLayout = requireView().findViewById(R.id.refreshLayout)
        refreshLayout.isRefreshing = false
    }

    override fun onListRefreshed(data: List<StudyMultiItem>) {
        // Refreshed pages are appended as load-more pages rather than replacing the study items.
        onListLoadMore(data)
    }

    private fun getRecommendCourseList() {
        loadMoreList()
    }

    fun refreshData() {
        (viewModel as StudyViewModel).getStudy()
    }

    /**
     * On later calls, this resets paging, swaps in the new items and then either starts the
     * recommended-course load or ends paging. On the first call, it builds the adapter and wires
     * the list instead. Paging is enabled only when the view model reports no exercise.
     */
    private fun initAdapter(listItemData: MutableList<StudyMultiItem>) {
        if (::mAdapter.isInitialized) {
            mAdapter.apply {
                setEnableLoadMore(false)
                loadMoreComplete()
                loadMoreEnd(true)
            }
        }
        val isRecommendCourse = !(viewModel as StudyViewModel).hasExercise

        if (::mAdapter.isInitialized) {
            mAdapter.apply {
                setEnableLoadMore(isRecommendCourse)
                setNewData(listItemData)
            }
            if (isRecommendCourse) {
                getRecommendCourseList()
            } else {
                mAdapter.loadMoreComplete()
                mAdapter.loadMoreEnd(true)
            }
            return
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .addItemSpacing(R.dimen.spacing_14, R.dimen.spacing_10, true)
            .setExcludePositions(arrayOf(1))
        mAdapter = requireView().findViewById<RecyclerView>(R.id.recyclerView)
            .setupMulti(listItemData) {
                // The item converter receives this fragment and the child fragment manager, so
                // items can call back into the fragment and host child fragments.
                itemConvert = StudyItemConvert(this).apply {
                    fragment = this@StudyFragment
                    fragmentManager = childFragmentManager
                }
            }
        bindListView(requireView().findViewById(R.id.recyclerView), mAdapter)
        listViewDelegate?.observeListData()
        // The listener reads the current exercise state from the view model on each load-more.
        mAdapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            if (!(viewModel as StudyViewModel).hasExercise) {
                getRecommendCourseList()
            }
        }, requireView().findViewById(R.id.recyclerView))
        // With exercises present, paging is ended at once, and passing true hides the end-of-list
        // footer.
        if (!isRecommendCourse) {
            mAdapter.loadMoreComplete()
            mAdapter.loadMoreEnd(true)
        }
    }

    fun getTodayLesson() {
        (viewModel as StudyViewModel).getTodayLesson()
    }

    fun reportReadStatus(reportType: Int, lessonId: Long, url:String) {
        (viewModel as StudyViewModel).reportReadStatus(reportType, lessonId,url)
    }

}
