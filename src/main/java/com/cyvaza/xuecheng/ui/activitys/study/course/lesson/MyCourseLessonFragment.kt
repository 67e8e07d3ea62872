/*
 * Deprecated paged lesson list backed by LessonViewModel. initData copies the type argument into
 * the view model's courseType, and the list loads on the first resume. A tap checks isClickable,
 * remembers the lesson's progress status, then opens playback for position 3 or the lesson
 * progress page for other positions, started with this fragment. When a RESULT_OK result arrives
 * with request code 1216, the list reloads only if the returned status differs from the remembered
 * one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.study.playback.LessonPlayBackActivity
import com.cyvaza.xuecheng.utils.addItemSpacing
import kotlinx.android.synthetic.main.fragment_my_course.view.*

import android.view.View

@Deprecated("")
class MyCourseLessonFragment : BaseListFragment<LessonBo, LessonViewModel>() {
    override fun providerVMClass(): Class<LessonViewModel>? {
        return LessonViewModel::class.java
    }

    private lateinit var mAdapter: TodayCourseLessonAdapter

    private var mType = 0
    /**
     * Holds -2 until the first tap. Each tap overwrites it with that lesson's progress status,
     * which is then compared against the status returned from the progress page.
     */
    private var mLessonProgressStatus = -2


    override fun getContentLayoutId(): Int {
        return R.layout.fragment_my_course
    }

    override fun initView() {
        // A null arguments bundle throws; a missing key reads as type 0.
        mType = arguments!!.getInt(EXTRA_TYPE)
        mAdapter = TodayCourseLessonAdapter()
        requireView().recyclerView.addItemSpacing(vSpacingRes = R.dimen.spacing_10, includeEdge = true)
        bindListView(
            requireView().recyclerView, mAdapter, requireView().refreshLayout
        )

        mAdapter.setEmptyView(
            R.layout.layout_adapter_empty_view,
            requireView().recyclerView
        )
        mAdapter.setOnStudyProgressClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // A null item ends the handler; any other item must be a LessonProgress, or the
                // cast throws.
                val lesson = adapter.getItem(position) as LessonProgress? ?: return
                if (!lesson.isClickable()) {
                    return
                }
                mLessonProgressStatus = lesson.getProgressStatus()
                // Same position-based routing as CourseLessonListFragment: index 3 opens playback,
                // and every other index opens the progress page.
                if (position == 3) {
                    LessonPlayBackActivity.start(
                        this@MyCourseLessonFragment.mActivity,
                        lesson.getLessonInfo().productLesson.lessonId
                    )
                } else {
                    // This fragment is passed here, unlike the activity-based start in
                    // CourseLessonListFragment; results with code 1216 are handled in
                    // onActivityResult.
                    LessonProgressActivity.Companion.startFromFragment(
                        this@MyCourseLessonFragment,
                        lesson.getUrl()
                    )
                }
            }
        })
    }


    override fun initData() {
        viewModel.courseType = mType
    }

    override fun onResume() {
        super.onResume()
        // The first load waits for resume inside isFirstLoad, and it relies on the courseType that
        // initData assigned.
        isFirstLoad {
            refreshList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK are dropped, so closing the page any other way never
        // triggers a refresh.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            1216 -> {
                // Example: tapped at status 1, returned 1 gives no reload; returned 2 calls
                // refreshList(true).
                if (LessonProgressActivity.Companion.obtainStatus(data) != mLessonProgressStatus) {
                    refreshList(true)
                }
            }
        }
    }

    companion object {
        const val EXTRA_TYPE = "type"
        fun newInstance(type: Int): MyCourseLessonFragment {
            val fragment = MyCourseLessonFragment()
            val bundle = Bundle(1).apply {
                putInt(EXTRA_TYPE, type)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
