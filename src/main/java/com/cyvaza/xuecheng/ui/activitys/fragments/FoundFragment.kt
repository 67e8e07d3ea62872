/*
 * Shows the Found tab as a pull-to-refresh, multi-type RecyclerView whose sections come from
 * FoundViewModel.foundItems. initView builds the toolbar action, item spacing, adapter and refresh
 * hooks, and onResume starts the first request. The request callbacks switch between a full-screen
 * loading or error view on the first load and the pull-refresh spinner afterwards. The foundItems
 * observer clears the first-load flag, so only the first response uses the full-screen states.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments

import android.graphics.Rect
import android.view.View
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.adapter.MultiAdapter
import com.cyvaza.xuecheng.common.base.adapter.setupMulti
import com.cyvaza.xuecheng.common.base.list.BaseListFragment
import com.cyvaza.xuecheng.common.widget.SpacingDecoration
import com.cyvaza.xuecheng.dsl.HttpResultException
import com.cyvaza.xuecheng.ui.activitys.camera.CameraActivity
import com.cyvaza.xuecheng.ui.activitys.fragments.found.FoundItemConvert
import com.cyvaza.xuecheng.ui.activitys.fragments.found.FoundSectionMultiItem
import com.cyvaza.xuecheng.utils.addItemSpacingPx
import com.cyvaza.xuecheng.utils.onClick
import kotlinx.android.synthetic.main.fragment_found.*
import dorvalix.util.ktx.ext.toast

class FoundFragment: BaseListFragment<FoundSectionMultiItem, FoundViewModel>() {

    override fun providerVMClass() = FoundViewModel::class.java

    private lateinit var mAdapter: MultiAdapter<FoundSectionMultiItem>
    override fun getContentLayoutId() = R.layout.fragment_found
    override fun hasToolbar() = true


    override fun initView() {
        setTitle(R.string.tab_found)
        // Tapping the toolbar opens CameraActivity from this fragment.
        mToolbar?.onClick {
            CameraActivity.companion.startFromFragment(this@FoundFragment)
        }
        val spacing = resources.getDimensionPixelSize(R.dimen.spacing_12)
        val spacing10 = resources.getDimensionPixelSize(R.dimen.spacing_10)
        recyclerView.addItemSpacingPx(
            spacing,
            spacing10,
            true
        ).setExcludeCondition(object : SpacingDecoration.IExcludeCondition {
            override fun excludeCondition(
                position: Int,
                outRect: Rect,
                view: View,
                parent: RecyclerView
            ): Boolean {
                // Returns true for title rows and view types 0, 1 and 2. Every other row returns
                // false unless it is the last one, which also gets left and right insets equal to
                // spacing. The adapter is read at layout time, after initRecyclerView has assigned
                // it.
                val type = mAdapter.getItemViewType(position)
                return if (type == MultiListItem.TYPE_TITLE || type == 2 || type == 0 || type == 1) {
                    true
                } else {
                    // With empty data lastIndex is -1, so no position matches.
                    if (mAdapter.data.lastIndex == position) {
                        // 最后一个
                        outRect.left = spacing
                        outRect.right = spacing
                        true
                    } else {
                        false
                    }
                }
            }
        })
        // Must run before bindListView, because reading the lateinit mAdapter earlier would throw.
        initRecyclerView()
        bindListView(recyclerView, mAdapter, refreshLayout)
        // Pull-to-refresh and taps on the error and empty views all send the same request again.
        refreshLayout.setOnRefreshListener {
            refreshData()
        }
        mMultiStateView?.errorView?.onClick {
            refreshData()
        }
        mMultiStateView?.emptyView?.onClick {
            refreshData()
        }
    }

    override fun observeData() {
        super.observeData()
        viewModel.foundItems.observe(this, Observer {
            // The flag is cleared before the content is shown, so later requests use the spinner
            // instead of the loading view.
            setIsFirstLoad(false)
            onListComplete(true)
            mAdapter.setNewData(it)
            showContentView()
        })
    }

    override fun onResume() {
        super.onResume()
        isFirstLoad {
            refreshData()
        }
    }

    /**
     * The first load covers the screen with the loading view, and later loads only show the
     * refresh spinner.
     */
    override fun onRequestStart() {
        super.onRequestStart()
        if (isFirstLoad()) {
            showLoadingView()
        } else {
            refreshLayout.isRefreshing = true
        }
    }

    override fun onRequestError(e: HttpResultException) {
        super.onRequestError(e)
        // The error view replaces content only when nothing has loaded yet, but the message toast
        // is shown every time. A null message becomes an empty toast.
        if (isFirstLoad()) {
            showErrorView()
        }
        toast(mActivity, e.msg ?: "")
    }

    /**
     * Stops the spinner after both success and error.
     */
    override fun onRequestComplete() {
        super.onRequestComplete()
        refreshLayout.isRefreshing = false
    }

    override fun initData() {}

    /**
     * Results are not returned here; they arrive through the foundItems observer.
     */
    fun refreshData() {
        viewModel.getFoundItems()
    }

    private fun initRecyclerView() {
        // Maps the title type and types 0 to 3 to their layouts. Binding goes to FoundItemConvert,
        // and scrolling to the end calls loadMoreList.
        mAdapter = recyclerView.setupMulti {
            addItemType(MultiListItem.TYPE_TITLE, R.layout.item_head_title)
            addItemType(0, R.layout.item_hot_paper_list)
            addItemType(1, R.layout.item_free_public_class_list)
            addItemType(2, R.layout.item_found_exercise_subject)
            addItemType(
                3,
                R.layout.item_course
            )

            setItemConvert(FoundItemConvert(this@FoundFragment))
            setLoadMoreFun {
                loadMoreList()
            }
        }
        mAdapter.loadMoreComplete()
    }

}
