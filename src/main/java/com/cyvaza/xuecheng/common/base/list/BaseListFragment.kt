/*
 * Provides an abstract list fragment that implements every list operation and UI callback by
 * forwarding it to a delegate created in bindListView. Until a subclass calls bindListView, each
 * forwarded call does nothing and isFirstLoad reports false. Binding must therefore come before
 * observeData if list data is to be observed. onDestroy unbinds and drops the delegate.
 */
package com.cyvaza.xuecheng.common.base.list

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpResultException

import timber.log.Timber

/**
 * 抽象的列表界面，通过listViewDelegate（IBaseListView）来实现列表业务
 */
abstract class BaseListFragment<T, VM : BaseListViewModel<T>> : BaseVMFragment<BaseMvpView, VM>(), IBaseListView<T> {

    /**
     * Null until bindListView runs; reading it while null logs a warning but still returns null.
     */
    protected var listViewDelegate: IBaseListView<T>? = null
        get() {
            if (field == null) {
                Timber.w("listViewDelegate为空，请注意是否做了延迟初始化。例如：bindListView()，" +
                        "可在bindListView()之后再执行操作")
            }
            return field
        }

    override fun observeData() {
        super.observeData()
        // Runs after the base observation and forwards to the delegate; if bindListView has not
        // run yet, no list data is observed.
        observeListData()
    }

    override fun onDestroy() {
        // Unbind and clear the delegate before the base class tears down, so later forwarded calls
        // become no-ops.
        listViewDelegate?.unbind()
        listViewDelegate = null
        super.onDestroy()
    }

    override fun refreshList(forceRefresh: Boolean, param: HttpParam?) {
        listViewDelegate?.refreshList(forceRefresh, param)
    }

    override fun loadMoreList(param: HttpParam?) {
        listViewDelegate?.loadMoreList(param)
    }

    override fun setIsFirstLoad(isFirstLoad: Boolean) {
        listViewDelegate?.setIsFirstLoad(isFirstLoad)
    }

    override fun isFirstLoad(): Boolean {
        // A missing delegate counts as not first load.
        return listViewDelegate?.isFirstLoad() ?: false
    }

    override fun observeListData() {
        listViewDelegate?.observeListData()
    }

    override fun onListRefreshStart() {
        listViewDelegate?.onListRefreshStart()
    }

    override fun onListLoadMoreStart() {
        listViewDelegate?.onListLoadMoreStart()
    }

    override fun onListRefreshed(data: List<T>) {
        listViewDelegate?.onListRefreshed(data)
    }

    override fun onListLoadMore(data: List<T>) {
        listViewDelegate?.onListLoadMore(data)
    }

    override fun onListRefreshFail(e: HttpResultException) {
        listViewDelegate?.onListRefreshFail(e)
    }

    override fun onListLoadMoreFail(e: HttpResultException) {
        listViewDelegate?.onListLoadMoreFail(e)
    }

    override fun onListComplete(hasMore: Boolean) {
        listViewDelegate?.onListComplete(hasMore)
    }

    override fun setEnableLoadMore(enableLoadMore: Boolean) {
        listViewDelegate?.setEnableLoadMore(enableLoadMore)
    }

    override fun unbind() {
        listViewDelegate?.unbind()
    }

    /**
     * 绑定视图与ViewModel
     */
    protected open fun bindListView(
        recyclerView: RecyclerView? = null,
        adapter: BaseQuickAdapter<T, out BaseViewHolder>? = null,
        refreshLayout: SwipeRefreshLayout? = null,
        enableLoadMore: Boolean = true
    ) {
        // Each call replaces the delegate, and enableLoadMore is applied to the new one right
        // away, defaulting to true.
        listViewDelegate = SimpleBaseListViewDelegate(this, mMultiStateView,
            recyclerView, adapter, refreshLayout, viewModel, this).apply {
            setEnableLoadMore(enableLoadMore)
        }
    }

    /**
     * 是否首次加载，是则执行isFistLoad回调
     */
    fun isFirstLoad(isFistLoad: (() -> Unit)? = null): Boolean {
        // The callback runs only when a delegate exists and reports first load; for example, a
        // null delegate yields false and skips the callback.
        return if (listViewDelegate?.isFirstLoad() == true) {
            isFistLoad?.invoke()
            true
        } else {
            false
        }
    }
}
