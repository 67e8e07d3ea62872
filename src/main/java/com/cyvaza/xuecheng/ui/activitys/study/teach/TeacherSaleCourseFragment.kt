/*
 * Shows a teacher's courses on sale in a list. newInstance stores the user id in the arguments,
 * and initView reads it back and wires an adapter over a shared mutable list. initData asks the
 * view model for that id's course products, and observeData appends each delivered batch to the
 * list and refreshes the adapter. Tapping a row opens the course detail screen with that row's
 * product id and detail URL.
 */
package com.cyvaza.xuecheng.ui.activitys.study.teach

import android.os.Bundle
import androidx.lifecycle.Observer
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.ui.activitys.study.course.CourseDetailActivity

/**
 * 讲师在售课程介绍
 */
class TeacherSaleCourseFragment : BaseTeacherFragment() {

    companion object {
        val PARAM_UID = "param_uid"
        fun newInstance(uId: Long): TeacherSaleCourseFragment {
            val fragment = TeacherSaleCourseFragment()
            val args = Bundle()
            args.putLong(PARAM_UID, uId)
            fragment.arguments = args
            return fragment
        }
    }

    var mUid: Long = -1
    var mList: MutableList<CourseInfoBo>? = null
    var mAdapter: TeacherSaleCourseAdapter? = null

    override fun initView() {
        // If the arguments are absent, the id becomes 0, which replaces the -1 set on the field.
        mUid = arguments?.getLong(PARAM_UID) ?: 0

        mList = ArrayList()
        mAdapter = TeacherSaleCourseAdapter(mActivity, mList)
        requireView().findViewById<CustomRecyclerView>(R.id.recyclerView).adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val bo = mList?.get(position)
            CourseDetailActivity.Companion.start(mActivity, bo?.productId, bo?.detailUrl)
        }
    }

    override fun initData() {
        viewModel.getStudyCourseProductData(mUid)
    }

    override fun observeData() {
        super.observeData()
        viewModel.onLoadData.observe(this, Observer { data ->
            val list = data as List<CourseInfoBo>
            mList?.addAll(list)
            mAdapter?.notifyDataSetChanged()
        })
    }

    override val uId: Long? get() {
        return mUid
    }

    override fun getContentLayoutId(): Int {
        return R.layout.fragment_teacher_sale_course_layout
    }
}
