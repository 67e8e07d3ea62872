/*
 * Shows one lesson list of PurchasedCourseDetailsActivity. The type argument picks the wait list
 * (0) or the finish list (any other value) from the host activity when the view is built. Item
 * taps are first checked with isClickable, then push the lesson's progress status and finished
 * flag into the activity, then open playback or the lesson progress page. Report taps are
 * forwarded to the activity's reportStatus. Fresh data enters through notifyDataSet.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import android.os.Bundle
import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseLayoutFragment
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.study.course.PurchasedCourseDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.cyvaza.xuecheng.utils.addItemSpacing
import kotlinx.android.synthetic.main.fragment_course_lesson_list.view.*

class CourseLessonListFragment : BaseLayoutFragment() {

    private var mType = 0
    private lateinit var mAdapter: MyCourseLessonDetailAdapter
    override fun getContentLayoutId(): Int {
        return R.layout.fragment_course_lesson_list
    }

    override fun initView() {
        // A null arguments bundle throws; a bundle without the key reads 0 and selects the wait
        // list.
        mType = arguments!!.getInt(EXTRA_TYPE)
        // Hard cast, so hosting this fragment in any other activity throws ClassCastException.
        val mActivity = activity as PurchasedCourseDetailsActivity
        val list =
            (if (mType == 0) mActivity.getWaitList() else mActivity.getFinishList())
        mAdapter = MyCourseLessonDetailAdapter(requireView().recyclerView, list)
        requireView().recyclerView.apply {
            addItemSpacing(vSpacingRes = R.dimen.spacing_10, includeEdge = true)
            adapter = mAdapter
        }
        mAdapter.setEmptyView(
            R.layout.layout_adapter_empty_view,
            requireView().recyclerView
        )

        // The adapter hands over url before id, while reportStatus expects id before url, so the
        // arguments are reordered here.
        mAdapter.setOnNewStatusReportClick { status: Int, reportUrl: String, lessonId: Long ->
            mActivity.reportStatus(status, lessonId, reportUrl)
        }
        mAdapter.setOnStudyProgressClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // A null item ends the handler; a non-null item that is not a LessonProgress makes
                // the cast throw.
                val lesson = adapter.getItem(position) as LessonProgress? ?: return
                if (!lesson.isClickable()) {
                    return
                }
                // Both values are stored on the activity before either route is taken, so the
                // playback branch sets them too.
                mActivity.setLessonProgressStatus(lesson.getProgressStatus())
                mActivity.setLessonProgressFinish(lesson.isFinish())
                // Routing depends on list position: the item at index 3 opens playback with its
                // lessonId, and every other index opens the progress page with getUrl().
                if (position == 3) {
                    mActivity.apply {
                        LessonPlayBackActivity.start(
                            this@CourseLessonListFragment.mActivity,
                            lesson.getLessonInfo().productLesson.lessonId
                        )
                    }
                } else {
                    LessonProgressActivity.Companion.startFromActivity(mActivity, lesson.getUrl())
                }
            }
        })
    }

    override fun initData() {
    }

    fun notifyDataSet(list: List<LessonBo>) {
        // mAdapter is lateinit and set only in initView, so this guard keeps an early call from
        // touching it unset.
        if (isInitialized) {
            mAdapter.setNewData(list)
        }
    }

    companion object {
        const val EXTRA_TYPE = "type"
        fun newInstance(type: Int): CourseLessonListFragment {
            val fragment = CourseLessonListFragment()
            val bundle = Bundle(1).apply {
                putInt(EXTRA_TYPE, type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
