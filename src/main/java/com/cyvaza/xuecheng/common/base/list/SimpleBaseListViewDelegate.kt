/*
 * Runs a paged list screen by linking an adapter, a swipe-refresh layout, a MultiStateView and a
 * BaseListViewModel. User actions such as pull-to-refresh, scrolling to the end and clicking the
 * error or empty view go through mListView to the view model. observeListData sends the view
 * model's LiveData events back to mListView, whose default handlers below update the adapter and
 * the state view. The shared flag mIsFirstLoad decides whether a refresh shows the full loading
 * view or only the top spinner, and whether a failed refresh replaces the screen with the error
 * view. observeListData has to run while mOwner is set, and after unbind every nullable call does
 * nothing.
 */
package com.cyvaza.xuecheng.common.base.list

import android.util.Log
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.widget.MultiStateView
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpResultException
import dorvalix.util.ktx.ext.toast
import timber.log.Timber

/**
 * 通用的带分页列表列表视图代理类
 * 约束：
 * （1）使用MultiStateView判断当前状态；
 * （2）使用SwipeRefreshLayout处理刷新View；
 */
open class SimpleBaseListViewDelegate<T>(

    /**
     * 列表视图View
     */
    private var mListView: IBaseListView<T>,

    /**
     * 主界面的MultiStateView
     */
    private var mMultiStateView: MultiStateView? = null,

    /**
     * RecyclerView
     */
    private var mRecyclerView: RecyclerView? = null,

    /**
     * RecyclerView适配器
     */
    private var mAdapter: BaseQuickAdapter<T, out BaseViewHolder>? = null,

    private var mRefreshLayout: SwipeRefreshLayout? = null,

    /**
     * 列表视图对应的ViewModel
     */
    private var mViewModel: BaseListViewModel<T>? = null,

    /**
     * 处理ViewModel与View的LifecycleOwner
     */
    private var mOwner: LifecycleOwner?

) : IBaseListView<T> {

    /**
     * 是否是第一次加载数据
     */
    private var mIsFirstLoad = true

    init {
        // 设置列表视图的相关逻辑
        mAdapter?.also {
            it.bindToRecyclerView(mRecyclerView)
            // 设置加载更多为自动加载
            it.setOnLoadMoreListener({
                Timber.w("默认加载更多没有参数，需要参数可以在getLoader()自行添加或者重写加载更多的监听")
                loadMoreList(null)
            }, mRecyclerView)
        }
        mRefreshLayout?.setOnRefreshListener {
            // This goes through mListView instead of this delegate, so a host that implements
            // IBaseListView and overrides refreshList still receives the event.
            mListView.refreshList(param = null)
        }
        mMultiStateView?.apply {

            errorView?.apply {
                // The view's tag holds the time of the last accepted click; with no tag it
                // defaults to 0L, so the first click passes. For clicks at 1000, 1200 and 1350 ms,
                // 1200 is dropped because only 200 ms passed, and since a dropped click leaves the
                // tag unchanged, 1350 is 350 ms after 1000 and is accepted.
                setOnClickListener {
                    // 防重复点击
                    val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
                    if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                        // 更新点击的时间戳
                        setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    } else {
                        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                        return@setOnClickListener
                    }

                    mListView.refreshList(param = null)

                }
            }

            emptyView?.apply {
                // Same 300 ms guard as the error view, using this view's own tag.
                setOnClickListener {
                    // 防重复点击
                    val lastClickTime = getTag(R.id.view_quick_click_tag) ?: 0L
                    if (lastClickTime is Long && 300L <= System.currentTimeMillis() - lastClickTime) {
                        // 更新点击的时间戳
                        setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                    } else {
                        Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 300 毫秒")
                        return@setOnClickListener
                    }

                    mListView.refreshList(param = null)

                }
            }

        }
    }

    override fun setIsFirstLoad(isFirstLoad: Boolean) {
        this.mIsFirstLoad = isFirstLoad
    }

    override fun isFirstLoad(): Boolean {
        return mIsFirstLoad
    }

    override fun observeListData() {
        mViewModel?.run {
            // Each event goes to mListView and not to this class directly, so host overrides get
            // it; nothing is registered if mOwner is null.
            onListRefreshStart.observe {
                mListView.onListRefreshStart()
            }
            onListLoadMoreStart.observe {
                mListView.onListLoadMoreStart()
            }
            onListRefreshed.observe {
                mListView.onListRefreshed(it)
            }
            onListLoadMore.observe {
                mListView.onListLoadMore(it)
            }
            onListRefreshFail.observe {
                mListView.onListRefreshFail(it)
            }
            onListLoadMoreFail.observe {
                mListView.onListLoadMoreFail(it)
            }
            onListComplete.observe {
                mListView.onListComplete(it)
            }
        }
    }

    override fun onListRefreshStart() {
        // 进入加载状态：如果是当前触发刷新不是第一次刷新并且当前界面是内容界面
        if (!isFirstLoad() && mMultiStateView?.viewState == MultiStateView.VIEW_STATE_CONTENT) {
            // 显示顶部刷新布局
            mRefreshLayout?.isRefreshing = true
        } else {
            mMultiStateView?.showLoadingView()
        }
    }

    override fun onListLoadMoreStart() {
    }

    override fun onListRefreshed(data: List<T>) {
        mAdapter?.setNewData(data)
        // When the list is empty and the adapter has no empty view of its own, mIsFirstLoad stays
        // true, so the next refresh shows the full loading view again. If the adapter does have an
        // empty view, the content view is shown and the adapter displays that empty view.
        if (data.isEmpty() && mAdapter?.emptyView == null) {
            // 如果当前数据为空并且没有添加空数据界面，则显示空界面
            mMultiStateView?.showEmptyView()
        } else {
            // 完成第一次加载，并显示内容界面
            setIsFirstLoad(false)
            mAdapter?.loadMoreComplete()
            mMultiStateView?.showContentView()
        }
    }

    override fun onListLoadMore(data: List<T>) {
        // Appends the new page and clears the loading footer; the end of the data is reported
        // separately through onListComplete.
        mAdapter?.addData(data)
        mAdapter?.loadMoreComplete()
    }

    override fun onListRefreshFail(e: HttpResultException) {
        e.printStackTrace()
        toast(e.msg)
        // After the first successful load any content on screen stays and only the toast
        // reports the failure.
        if (mIsFirstLoad || mMultiStateView?.viewState != MultiStateView.VIEW_STATE_CONTENT) {
            mMultiStateView?.showErrorView()
        }
    }

    override fun onListLoadMoreFail(e: HttpResultException) {
        e.printStackTrace()
        toast(e.msg)
        // Puts the adapter's load-more footer into its failed state instead of ending paging.
        mAdapter?.loadMoreFail()
    }

    override fun onListComplete(hasMore: Boolean) {
        // Stops the top spinner for both refresh and load-more; hasMore false marks the adapter's
        // paging as finished.
        mRefreshLayout?.isRefreshing = false
        if (!hasMore) {
            mAdapter?.loadMoreEnd()
        }
    }

    /**
     * 刷新数据：如果当前的加载更多还在滑动中，则需要关闭顶部刷新，吐丝用户另一个数据正在加载更多
     */
    override fun refreshList(forceRefresh: Boolean, param: HttpParam?) {
        // isLoading means a load-more request is running; forceRefresh skips this guard and lets
        // the refresh start anyway.
        if (mAdapter?.isLoading == true && !forceRefresh) {
            // 如果当前还在加载更多，则关闭刷新
            mRefreshLayout?.isRefreshing = false
            toast("正在加载，请稍候重试")
        } else {
            mViewModel?.loadNewList(forceRefresh, param)
        }
    }

    /**
     * 加载更多数据
     */
    override fun loadMoreList(param: HttpParam?) {
        mViewModel?.loadMoreList(param)
    }

    override fun setEnableLoadMore(enableLoadMore: Boolean) {
        mAdapter?.setEnableLoadMore(enableLoadMore)
    }

    override fun unbind() {
        // mListView is kept; clearing the rest turns later callbacks and requests into no-ops.
        mMultiStateView = null
        mRecyclerView = null
        mAdapter = null
        mRefreshLayout = null
        mViewModel = null
        mOwner = null
    }

    /**
     * Binds observers to mOwner; if it is null the observer is silently not added.
     */
    private inline fun <T> LiveData<T>.observe(crossinline onChanged: (T) -> Unit) {
        val owner = mOwner
        if (owner != null) {
            observe(owner, Observer<T> { onChanged(it) })
        }
    }

    private fun toast(msg: String?) {
        // A null message becomes an empty toast.
        toast(App.appContext, msg ?: "")
    }

}
