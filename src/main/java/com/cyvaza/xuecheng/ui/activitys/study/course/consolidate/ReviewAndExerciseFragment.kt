/*
 * Deprecated fragment, noted H5, bound to CourseViewModel that inflates
 * R.layout.fragment_review_and_exercise and leaves initView and initData empty. Build it through
 * newInstance, which carries the lesson or course id in its arguments.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.consolidate

import android.os.Bundle

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseViewModel

@Deprecated("H5")
class ReviewAndExerciseFragment : BaseVMFragment<BaseMvpView, CourseViewModel>() {
    private var mId: Long = 0
    override fun providerVMClass(): Class<CourseViewModel>? {
        return CourseViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_review_and_exercise
    }

    override fun initView() {}

    override fun initData() {}

    companion object {
        fun newInstance(id: Long): ReviewAndExerciseFragment {
            val fragment = ReviewAndExerciseFragment()
            // The single entry is stored under "id"; reading it back needs that exact key and
            // getLong.
            val bundle = Bundle(1).apply {
                putLong("id", id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
