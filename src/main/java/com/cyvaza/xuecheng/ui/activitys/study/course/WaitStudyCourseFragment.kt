/*
 * Lists courses waiting to be studied, loaded through WaitStudyCourseViewModel by way of
 * BaseListFragment, with no refresh layout bound. When the list is empty, a custom empty view
 * offers a button that opens MainActivity. Tapping a row opens PurchasedCourseDetailsActivity for
 * the item's productId, and the list is requested from onResume.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import android.widget.TextView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.ui.activitys.MainActivity
import com.cyvaza.xuecheng.utils.addItemSpacing
import com.cyvaza.xuecheng.utils.onClick
import android.os.Bundle
import kotlinx.android.synthetic.main.fragment_wait_study_course.*

class WaitStudyCourseFragment : BaseListFragment<CourseInfoBo, WaitStudyCourseViewModel>() {

    override fun getContentLayoutId(): Int = R.layout.fragment_wait_study_course

    override fun providerVMClass(): Class<WaitStudyCourseViewModel>? = WaitStudyCourseViewModel::class.java

    companion object {
        const val EXTRA_TYPE = "type"

        fun newInstance(type: Int): WaitStudyCourseFragment {
            val extras = Bundle(1)
            extras.putInt(EXTRA_TYPE, type)
            val fragment = WaitStudyCourseFragment()
            fragment.arguments = extras
            return fragment
        }
    }

    private lateinit var mAdapter: WaitStudyCourseAdapter
    private var mType = 0

    override fun initView() {
        // This throws if the fragment was created without arguments, so build it through
        // newInstance.
        mType = arguments!!.getInt(EXTRA_TYPE)
        mAdapter = WaitStudyCourseAdapter(recyclerView)
        recyclerView.addItemSpacing(vSpacingRes = R.dimen.spacing_10, includeEdge = true)
        bindListView(recyclerView, mAdapter)
        // This call must come before the emptyView lookup below, because emptyView stays null
        // until setEmptyView runs, and the safe calls would then skip binding the button.
        mAdapter.setEmptyView(R.layout.empty_wait_study_view, recyclerView)
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position)
            PurchasedCourseDetailsActivity.launcher.launch(mActivity, item!!.productId)
        }
        // If the empty layout has no tvEmptyBtn, the safe call binds nothing.
        mAdapter.emptyView?.findViewById<TextView>(R.id.tvEmptyBtn)?.onClick {
            MainActivity.start(mActivity)
        }
    }

    override fun initData() {
    }

    override fun onResume() {
        super.onResume()
        isFirstLoad {
            refreshList()
        }
    }
}
