/*
 * Deprecated fragment, noted H5, that binds CourseViewModel and inflates the review-and-exercise
 * layout, with empty initView and initData. newInstance is the factory: it places the id in the
 * arguments Bundle under the key "id".
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.consolidate

import android.os.Bundle

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseViewModel

@Deprecated("H5")
class ManifestationFragment : BaseVMFragment<BaseMvpView, CourseViewModel>() {
    override fun providerVMClass(): Class<CourseViewModel>? {
        return CourseViewModel::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_review_and_exercise
    }

    override fun initView() {}

    override fun initData() {}

    companion object {
        fun newInstance(id: Long): ManifestationFragment {
            val fragment = ManifestationFragment()
            // Bundle(1) sizes the map for its single entry; any reader must use the same "id" key.
            val bundle = Bundle(1).apply {
                putLong("id", id)
            }
            fragment.arguments = bundle
            return fragment
        }
    }
}
