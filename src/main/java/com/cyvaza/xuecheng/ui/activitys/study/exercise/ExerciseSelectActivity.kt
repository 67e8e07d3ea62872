/*
 * Lets the user pick a grade and a subject from two dropdown popups and lists the exercise topics
 * for that pair; tapping a topic opens ExerciseSubjectExerciseListActivity. The starting grade and
 * subject come from the intent extras, or from GradeAreaChoiceSp when an extra is absent. The view
 * model holds the shared grade and subjectId, and its gradeFilter, subjectFilter and exercise
 * LiveData fill the popups and the answer summary. initData reads the mGradeInfo and mSubjectInfo
 * fields that initView sets, and every list load goes through the refreshList guard.
 */
package com.cyvaza.xuecheng.ui.activitys.study.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.SimpleAdapter
import com.cyvaza.xuecheng.common.base.list.BaseListActivity
import com.cyvaza.xuecheng.common.dialog.FilterSelectPopup
import com.cyvaza.xuecheng.common.widget.CustomSwipeRefreshLayout
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseBo
import com.cyvaza.xuecheng.data.bo.study.ExerciseKnowledgeBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.sp.GradeAreaChoiceSp
import com.cyvaza.xuecheng.dsl.HttpResultException
import androidx.recyclerview.widget.DividerItemDecoration
import com.cyvaza.xuecheng.common.base.adapter.setup
import com.cyvaza.xuecheng.utils.setDrawableWithIntrinsicBounds

/**
 * 练习选择
 */
class ExerciseSelectActivity : BaseListActivity<ExerciseKnowledgeBo, ExerciseKnowledgeViewModel>() {

    companion object {
        private const val EXTRA_GRADE_INFO = "extra_grade_info"
        private const val EXTRA_SUBJECT_INFO = "extra_subject_info"

        /**
         * Either argument may be null; initView then falls back to the stored choice in
         * GradeAreaChoiceSp.
         */
        fun start(context: Context, gradeInfo: GradeInfoBo?, subjectInfo: SubjectInfoBo?) {
            val bundle = bundleOf(EXTRA_GRADE_INFO to gradeInfo
                    , EXTRA_SUBJECT_INFO to subjectInfo)
            val intent = Intent(context, ExerciseSelectActivity::class.java)
            bundle?.let { intent.putExtras(it) }
            context.startActivity(intent)
        }
    }

    /**
     * Kept after initView for the labels in initData and, for grade, to preselect the matching
     * popup entry by name.
     */
    private var mGradeInfo: GradeInfoBo? = null
    private var mSubjectInfo: SubjectInfoBo? = null

    override fun getContentLayoutId(): Int = R.layout.activity_exercise_select

    private val mGradePopup by lazy {
        FilterSelectPopup(this)
    }
    private val mSubjectPopup by lazy {
        FilterSelectPopup(this)
    }

    override fun initView() {
        // Only the grade number reaches the view model; the whole object stays here for its
        // display name.
        mGradeInfo = intent.extras?.getParcelable<GradeInfoBo>(EXTRA_GRADE_INFO) ?: GradeAreaChoiceSp.gradeInfoBo
        viewModel.grade = mGradeInfo?.grade

        mSubjectInfo = intent.extras?.getParcelable<SubjectInfoBo>(EXTRA_SUBJECT_INFO) ?: GradeAreaChoiceSp.subjectInfoBo
        viewModel.subjectId = mSubjectInfo?.id
        // Loads the subjects for the starting grade so the subjectFilter observer can check that
        // the starting subjectId belongs to it.
        viewModel.loadSubjects()

        // 两次点击间隔不足 300 毫秒时忽略
        val tvGrade = findViewById<TextView>(R.id.tvGrade)
        // Debounce that uses a view tag: with no tag yet the time defaults to 0L, so the first
        // click passes. The tag is updated only on accepted clicks, so with a last accepted click
        // at 1000 ms, a click at 1200 is ignored and one at 1300 opens the popup.
        tvGrade.setOnClickListener {
            val tag = tvGrade.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                tvGrade.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                showGradePopup()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }
        val tvSubject = findViewById<TextView>(R.id.tvSubject)
        tvSubject.setOnClickListener {
            val tag = tvSubject.getTag(R.id.view_quick_click_tag) ?: 0L
            if (tag is Long && 300L <= System.currentTimeMillis() - tag) {
                tvSubject.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                showSubjectPopup()
            } else {
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
            }
        }

        // 选择年级
        mGradePopup.setOnItemClick { _, item ->
            val grade = item.value as Int
            // Picking the grade already in use does nothing; a new grade reloads its subjects,
            // whose observer may clear a subject that no longer fits.
            if (viewModel.grade != grade) {
                viewModel.grade = grade
                viewModel.loadSubjects()
                findViewById<TextView>(R.id.tvGrade).text = item.text
                refreshList(true)
            }
            true
        }
        // 选择科目
        mSubjectPopup.setOnItemClick { _, item ->
            findViewById<TextView>(R.id.tvSubject).text = item.text
            // Subject values must be Long here, whereas grade values are cast to Int. Reselecting
            // the same subject still forces a refresh.
            viewModel.subjectId = item.value as Long
            refreshList(true)
            true
        }
        // Dismissing a popup resets its arrow to fold-down; the show methods set it to fold-up.
        mGradePopup.setOnDismissListener {
            findViewById<TextView>(R.id.tvGrade).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_down, 0)
        }
        mSubjectPopup.setOnDismissListener {
            findViewById<TextView>(R.id.tvSubject).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_down, 0)
        }

        // 列表
        mAdapter = findViewById<RecyclerView>(R.id.recyclerView).apply { addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)) }.setup(R.layout.item_exercise_topic) {
            onConvert { holder, item ->
                holder.setText(R.id.tvTime, item.name)
            }
            // The list only gets items after refreshList has checked that grade and subjectId are
            // set, and the subjectFilter observer empties the list when it clears subjectId.
            setOnItemClickListener { _, _, position ->
                getItem(position)?.let { item ->
                    ExerciseSubjectExerciseListActivity.companion.start(this@ExerciseSelectActivity, item, viewModel.grade!!, viewModel.subjectId!!)
                }
            }
        }
        bindListView(findViewById(R.id.recyclerView), mAdapter, findViewById(R.id.refreshLayout))
        // Turns off load-more in the base list, so the topics come only from refreshes.
        setEnableLoadMore(false)
        mAdapter.setEmptyView(R.layout.layout_adapter_empty_view, findViewById<RecyclerView>(R.id.recyclerView))
    }

    override fun observeData() {
        super.observeData()
        // Preselects the entry whose text equals the starting grade's name; with no match,
        // indexOfFirst gives -1. The popup opens as soon as data arrives because, in this class,
        // loadGradeFilter is only called when a grade tap finds the popup empty.
        viewModel.gradeFilter.observe(this, Observer { list ->
            mGradePopup.data = list

            mGradeInfo?.let { info ->
                val index = list.indexOfFirst { it.text == info.name }
                mGradePopup.setSelected(index)
            }
            showGradePopup()
        })
        // Subjects are matched by id, not by name as grades are. With no current subjectId, no
        // entry is marked.
        viewModel.subjectFilter.observe(this, Observer { list ->
            mSubjectPopup.data = list
            viewModel.subjectId?.let { id ->
                val index = list.indexOfFirst { it.value == id }
                // The current subject is not in the new grade's list, so the label reverts,
                // subjectId is cleared and the old subject's topics go; the popup is still given -1.
                if (index == -1) {
                    findViewById<TextView>(R.id.tvSubject).text = "科目"
                    viewModel.subjectId = null
                    mAdapter.setNewData(null)
                }
                mSubjectPopup.setSelected(index)
            }
        })
        // Fills the answer summary; it is independent of the topic list.
        viewModel.exercise.observe(this, Observer { bo ->
            showExerciseInfo(bo)
        })
    }

    override fun initData(savedInstanceState: Bundle?) {
        mGradeInfo?.let {
            findViewById<TextView>(R.id.tvGrade).text = it.name
        }
        mSubjectInfo?.let {
            findViewById<TextView>(R.id.tvSubject).text = it.name
        }

        // Runs only if both a grade and a subject were resolved in initView; otherwise the guard
        // shows a toast.
        refreshList()
    }

    private fun showExerciseInfo(info: ExerciseBo) {
        findViewById<TextView>(R.id.tvAnswerCount).text = info.answerTotal.toString()
        // The rate is shown as given with a percent sign, e.g. 85 becomes "85%".
        findViewById<TextView>(R.id.tvAccuracy).text = "${info.rightRate}%"
        findViewById<TextView>(R.id.tvMistakeCount).text = info.wrongTotal.toString()
    }

    /**
     * Grade is checked before subject, so with both missing only the grade toast appears. The
     * spinner is stopped because a swipe gesture may already have started it.
     */
    override fun refreshList(forceRefresh: Boolean, param: HttpParam?) {
        if (viewModel.grade == null) {
            showToast("请选择年级")
            findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            return
        }
        if (viewModel.subjectId == null) {
            findViewById<CustomSwipeRefreshLayout>(R.id.refreshLayout).isRefreshing = false
            showToast("请选择科目")
            return
        }
        super.refreshList(forceRefresh, param)
    }

    /**
     * Shows the error text in addition to whatever the base class does.
     */
    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        showToast(e.message)
    }

    override fun onRequestComplete() {
        super.onRequestComplete()
        dismissLoadingDialog()
    }

    /**
     * Pairs with onRequestComplete, which dismisses the same dialog.
     */
    override fun onRequestStart() {
        super.onRequestStart()
        showLoadingDialog()
    }

    private lateinit var mAdapter: SimpleAdapter<ExerciseKnowledgeBo>

    override fun providerVMClass(): Class<ExerciseKnowledgeViewModel> = ExerciseKnowledgeViewModel::class.java

    private fun showGradePopup() {
        // An empty popup first requests the grade list; the gradeFilter observer then calls this
        // method again to open it.
        if (mGradePopup.hasData()) {
            findViewById<TextView>(R.id.tvGrade).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_up, 0)
            findViewById<TextView>(R.id.tvSubject).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_down, 0)
            mGradePopup.showAsDropDown(findViewById<TextView>(R.id.tvGrade))
        } else {
            viewModel.loadGradeFilter()
        }
    }

    private fun showSubjectPopup() {
        // Unlike grades, the subjectFilter observer fills the popup but does not open it, so after
        // a reload the user must tap again.
        if (mSubjectPopup.hasData()) {
            findViewById<TextView>(R.id.tvSubject).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_up, 0)
            findViewById<TextView>(R.id.tvGrade).setDrawableWithIntrinsicBounds(0, 0, R.drawable.public_ic_fold_down, 0)
            mSubjectPopup.showAsDropDown(findViewById<TextView>(R.id.tvSubject))
        } else {
            viewModel.loadSubjects()
        }
    }
}
