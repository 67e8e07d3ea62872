/*
 * Shows a refreshable list of papers, either done or collected, chosen by the int argument passed
 * to newInstance. initData reads that argument and tells the view model which list to load, and
 * onResume starts the first load. A subjectId set from outside is copied straight into the view
 * model. Tapping a row opens PaperDetailActivity with the paper's id and url. For the collected
 * list only, an OK result with request code 1641 forces a reload.
 */
package com.cyvaza.xuecheng.ui.activitys.study.paper

import android.app.Activity.RESULT_OK
import android.content.Intent
import android.os.Bundle
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.data.bo.study.MyPaperBo
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.android.synthetic.main.layout_refresh_list.*

class MyPaperListFragment : BaseListFragment<MyPaperBo, PaperViewModel>() {

    companion object {
        private const val PAPER_TYPE = "paper_type"
        const val TYPE_DONE = 0
        const val TYPE_COLLECT = 1

        fun newInstance(type: Int): MyPaperListFragment {
            val bundle = Bundle(1)
            bundle.putInt(PAPER_TYPE, type)
            return MyPaperListFragment().apply {
                arguments = bundle
            }
        }
    }

    private var mType: Int = 0
    var subjectId: Long? = null
        set(value) {
            field = value
            // Each assignment is copied to the view model, null included, so the property and the
            // view model never disagree.
            viewModel.subjectId = subjectId
        }
    private val mAdapter = PaperListAdapter()

    override fun providerVMClass(): Class<PaperViewModel>? {
        return PaperViewModel::class.java
    }

    override fun initView() {

        bindListView(recyclerView, mAdapter, refreshLayout)
        mAdapter.setEmptyViewRes(R.layout.layout_adapter_empty_view)
        mAdapter.setOnItemClickListener { _, _, pos ->
            mAdapter.getItem(pos)?.apply {
                PaperDetailActivity.Companion.start(this@MyPaperListFragment, paper.paperId, paper.paperUrl)
            }
        }
    }

    override fun initData() {
        // A missing arguments bundle throws, so the fragment must be built through newInstance; a
        // bundle without the key reads as 0, which is TYPE_DONE.
        mType = arguments?.getInt(PAPER_TYPE) ?: throw NullPointerException()
        // TYPE_DONE maps to 0 and any other value, TYPE_COLLECT included, maps to 1.
        viewModel.setPaperListType(if (mType == TYPE_DONE) 0 else 1)
    }

    override fun onResume() {
        super.onResume()
        // Loads only when the delegate reports a first load, so coming back to the fragment does
        // not refetch; a null delegate skips loading.
        if (listViewDelegate?.isFirstLoad() == true) {
            refreshList()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && mType == TYPE_COLLECT && requestCode == 1641) {
            refreshList(true)
        }
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        toast(e.message)
    }

    override fun getContentLayoutId(): Int {
        return R.layout.layout_refresh_list
    }
}
