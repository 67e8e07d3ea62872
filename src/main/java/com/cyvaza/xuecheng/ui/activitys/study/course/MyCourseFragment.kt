/*
 * Shows a list of the user's courses for one course type, loaded through MyCourseViewModel by way
 * of BaseListFragment. The type is read from the arguments in initView and handed to the view
 * model in initData. The list is requested from onResume, and tapping a row opens
 * PurchasedCourseDetailsActivity for that item's productId.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.os.Bundle
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.utils.addItemSpacing
import kotlinx.android.synthetic.main.fragment_my_course.*

class MyCourseFragment : BaseListFragment<CourseInfoBo, MyCourseViewModel>() {

    override fun getContentLayoutId(): Int = R.layout.fragment_my_course

    override fun providerVMClass(): Class<MyCourseViewModel>? = MyCourseViewModel::class.java

    companion object {
        const val EXTRA_TYPE = "type"

        /**
         * Build the fragment with this factory, because initView reads EXTRA_TYPE through
         * arguments!!, which throws if no arguments were set.
         */
        fun newInstance(type: Int): MyCourseFragment {
            val extras = Bundle(1)
            extras.putInt(EXTRA_TYPE, type)
            val fragment = MyCourseFragment()
            fragment.arguments = extras
            return fragment
        }
    }

    private lateinit var mAdapter: MyCourseAdapter
    private var mType = 0

    override fun initView() {
        mType = arguments!!.getInt(EXTRA_TYPE)
        mAdapter = MyCourseAdapter()
        recyclerView.addItemSpacing(R.dimen.spacing_10, R.dimen.spacing_10, includeEdge = true)
        // Unlike in WaitStudyCourseFragment, refreshLayout is passed here along with the adapter.
        bindListView(recyclerView, mAdapter, refreshLayout)
        mAdapter.setEmptyView(R.layout.layout_adapter_empty_view, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            PurchasedCourseDetailsActivity.launcher.launch(mActivity, item!!.productId)
        }
    }

    override fun initData() {
        viewModel.setCourseType(mType)
    }

    override fun onResume() {
        super.onResume()
        // refreshList runs inside the isFirstLoad block, so the load is started from onResume
        // rather than from initData.
        isFirstLoad {
            refreshList()
        }
    }
}
