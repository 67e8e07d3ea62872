/*
 * Connects a list screen's adapter, swipe-refresh layout and multi-state view to a list view
 * model. The constructor wires load-more, pull-to-refresh and tap-to-retry on the error and empty
 * views. observeListData then subscribes to the view model's LiveData streams and forwards each
 * event to mListView, which may be another IBaseListView, not this delegate. The callbacks below
 * switch the multi-state view, fill the adapter and stop the refresh and load-more indicators.
 * mIsFirstLoad stays true until a refresh puts content on screen, and it decides whether refresh
 * start and failure use the full-screen states. After unbind, the null checks skip most of the
 * view work.
 */
package unnamed;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.App;
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel;
import com.cyvaza.xuecheng.common.widget.MultiStateView;

import java.util.List;

public class SimpleBaseListViewDelegate<T> implements IBaseListView<T> {
    /**
     * Starts true and is cleared only by setIsFirstLoad, which onListRefreshed calls once content
     * is shown; an empty result shown through showEmpty leaves it true.
     */
    public boolean mIsFirstLoad;
    public LifecycleOwner mOwner;
    /**
     * Target of every forwarded LiveData event and of pull-to-refresh, so a host that wraps this
     * delegate can override the callbacks; unbind does not clear it.
     */
    public IBaseListView<T> mListView;
    public BaseListViewModel<T> mViewModel;
    public SwipeRefreshLayout mRefreshLayout;
    public BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter;
    public RecyclerView mRecyclerView;
    public MultiStateView mMultiStateView;

    /**
     * Any view argument may be null, and each matching feature is then skipped; mListView, though,
     * is used by the refresh and observer callbacks without a null check.
     */
    public SimpleBaseListViewDelegate(
            IBaseListView<T> mListView,
            MultiStateView mMultiStateView,
            RecyclerView mRecyclerView,
            BaseQuickAdapter<T, ? extends BaseViewHolder> mAdapter,
            SwipeRefreshLayout mRefreshLayout,
            BaseListViewModel<T> mViewModel,
            LifecycleOwner mOwner) {
        this.mListView = mListView;
        this.mMultiStateView = mMultiStateView;
        this.mRecyclerView = mRecyclerView;
        this.mAdapter = mAdapter;
        this.mRefreshLayout = mRefreshLayout;
        this.mViewModel = mViewModel;
        this.mOwner = mOwner;
        this.mIsFirstLoad = true;

        //adapter设置加载更多监听
        if (mAdapter != null) {
            BaseQuickAdapter<T, ? extends BaseViewHolder> adapter = mAdapter;
            if (adapter != null) {
                // The adapter is bound to the same RecyclerView that is passed to
                // setOnLoadMoreListener below, so both refer to one list.
                adapter.bindToRecyclerView(mRecyclerView);
                adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                    @Override
                    public void onLoadMoreRequested() {
                        AppLog.e("默认加载更多没有参数，需要参数可以在getLoader()自行添加或者重写加载更多的监听");
                        // Load-more always asks the view model with a null parameter.
                        loadMoreList(null);
                    }
                }, mRecyclerView);
            }
        }
        //下拉刷新
        if (mRefreshLayout != null) {
            mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public final void onRefresh() {
                    // Pull-to-refresh goes through the interface's default refreshList on
                    // mListView, not on this object, so an override on the host view applies.
                    IBaseListView.Defaults.refreshList(SimpleBaseListViewDelegate.this.mListView, false, null, 1, null);
                }
            });
        }
        //空布局和错误布局设置点击刷新
        if (mMultiStateView != null) {
            View errorView = mMultiStateView.getErrorView();
            if (errorView != null) {
                // Each retry listener is attached only if the multi-state view supplies that view;
                // a missing error or empty view is skipped with no error.
                errorView.setOnClickListener(new ListDelegateErrorViewClickListener(errorView, 300L, this));
            }
            View emptyView = mMultiStateView.getEmptyView();
            if (emptyView != null) {
                emptyView.setOnClickListener(new ListDelegateEmptyViewClickListener(emptyView, 300L, this));
            }
        }
    }

    @Override
    public boolean isFirstLoad() {
        return mIsFirstLoad;
    }

    /**
     * Does nothing once unbind has cleared the adapter.
     */
    public void setEnableLoadMore(boolean enableLoadMore) {
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.setEnableLoadMore(enableLoadMore);
            }
        }
    }

    @Override
    public void onListRefreshStart() {
        // Shows full-screen loading on the first load, or whenever the view state is not 0; only a
        // later refresh from state 0 uses the swipe spinner instead. With no multi-state view, no
        // indicator is shown.
        if (isFirstLoad() || mMultiStateView == null || mMultiStateView.getViewState() != 0) {
            if (mMultiStateView != null) {
                mMultiStateView.showLoading();
            }
        } else if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true);
        }
    }

    @Override
    public void onListLoadMoreStart() {
        // Nothing
    }

    @Override
    public void onListLoadMoreFail(HttpResultException e) {
        // The message is toasted, and the adapter's load-more footer is then put in its failed
        // state.
        e.printStackTrace();
        toast(e.getErrorMessage());
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.loadMoreFail();
            }
        }
    }

    public final void toast(String msg) {
        // A null message becomes an empty string; the application context is used, so toasts still
        // work after unbind.
        if (msg == null) {
            msg = "";
        }
        ToastExtensions.toast(this, App.Companion.getContext(), msg, 0, 4, null);
    }

    @Override
    public void onListLoadMore(List<? extends T> data) {
        // New items are appended, and loadMoreComplete then ends the footer's loading state so a
        // later load-more can be requested.
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.addData((List) data);
            }
        }
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter2 = this.mAdapter;
            if (adapter2 != null) {
                adapter2.loadMoreComplete();
            }
        }
    }

    @Override
    public void loadMoreList(HttpParam param) {
        BaseListViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.loadMoreList(param);
        }
    }

    @Override
    public void refreshList(boolean forceRefresh, HttpParam param) {
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter == null || !adapter.isLoading() || forceRefresh) {
                // nothing
            } else {
                if (this.mRefreshLayout != null) {
                    this.mRefreshLayout.setRefreshing(false);
                }
                toast("正在加载，请稍候重试");
                return;
            }
        }
        BaseListViewModel viewModel = this.mViewModel;
        if (viewModel != null) {
            viewModel.loadNewList(forceRefresh, param);
        }
    }

    @Override
    public void onListRefreshFail(HttpResultException e) {
        e.printStackTrace();
        toast(e.getErrorMessage());
        // After content has been shown once, a failed refresh only toasts and keeps the list on
        // screen; any other view (loading, empty) shows the error.
        if (this.mMultiStateView != null && (this.mIsFirstLoad || this.mMultiStateView.getViewState() != MultiStateView.VIEW_STATE_CONTENT)) {
            this.mMultiStateView.showError();
        }
    }

    @Override
    public void onListRefreshed(List<? extends T> data) {
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.setNewData((List) data);
            }
        }
        // An empty result with no adapter empty view shows the full-screen empty state and returns
        // early, so mIsFirstLoad stays true and loadMoreComplete is not called. An empty result
        // when the adapter has its own empty view goes on to the content state.
        if (data.isEmpty()) {
            BaseQuickAdapter adapter2 = this.mAdapter;
            if ((adapter2 != null ? adapter2.getEmptyView() : null) == null) {
                if (this.mMultiStateView != null) {
                    this.mMultiStateView.showEmpty();
                }
                return;
            }
        }
        // Only reached when content or the adapter's empty view will be shown, so later refreshes
        // use the swipe spinner.
        setIsFirstLoad(false);
        if (this.mAdapter != null) {
            BaseQuickAdapter adapter3 = this.mAdapter;
            if (adapter3 != null) {
                adapter3.loadMoreComplete();
            }
        }
        if (this.mMultiStateView != null) {
            this.mMultiStateView.showContent();
        }
    }

    @Override
    public void setIsFirstLoad(boolean isFirstLoad) {
        this.mIsFirstLoad = isFirstLoad;
    }

    @Override
    public void onListComplete(boolean hasMore) {
        // The swipe spinner is stopped whether or not more pages exist.
        if (this.mRefreshLayout != null) {
            this.mRefreshLayout.setRefreshing(false);
        }
        // With hasMore false, loadMoreEnd puts the footer in its no-more-data state; with hasMore
        // true the footer is left as it is.
        if (hasMore || this.mAdapter == null) {
            // nothing
        } else {
            BaseQuickAdapter adapter = this.mAdapter;
            if (adapter != null) {
                adapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void observeListData() {
        BaseListViewModel<T> viewModel = this.mViewModel;
        if (viewModel != null) {
            LiveData refreshStart = viewModel.getOnListRefreshStart2();
            LifecycleOwner owner = this.mOwner;
            if (owner != null) {
                refreshStart.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object value) {
                        // Every observer forwards to mListView rather than calling this delegate's
                        // method directly.
                        SimpleBaseListViewDelegate.this.mListView.onListRefreshStart();
                    }
                });
            }

            LiveData loadMoreStart = viewModel.getOnListLoadMoreStart2();
            owner = this.mOwner;
            if (owner != null) {
                loadMoreStart.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object value) {
                        SimpleBaseListViewDelegate.this.mListView.onListLoadMoreStart();
                    }
                });
            }

            LiveData refreshed = viewModel.getOnListRefreshed2();
            owner = this.mOwner;
            if (owner != null) {
                refreshed.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        // The refreshed and load-more streams carry List values; the cast assumes
                        // the view model posts that type.
                        List it = (List) t;
                        SimpleBaseListViewDelegate.this.mListView.onListRefreshed(it);
                    }
                });
            }

            LiveData loadMore = viewModel.getOnListLoadMore2();
            owner = this.mOwner;
            if (owner != null) {
                loadMore.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        List it = (List) t;
                        SimpleBaseListViewDelegate.this.mListView.onListLoadMore(it);
                    }
                });
            }

            LiveData refreshFail = viewModel.getOnListRefreshFail2();
            owner = this.mOwner;
            if (owner != null) {
                refreshFail.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        // Both fail streams carry HttpResultException values, which the cast
                        // assumes.
                        HttpResultException it = (HttpResultException) t;
                        SimpleBaseListViewDelegate.this.mListView.onListRefreshFail(it);
                    }
                });
            }

            LiveData loadMoreFail = viewModel.getOnListLoadMoreFail2();
            owner = this.mOwner;
            if (owner != null) {
                loadMoreFail.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        HttpResultException it = (HttpResultException) t;
                        SimpleBaseListViewDelegate.this.mListView.onListLoadMoreFail(it);
                    }
                });
            }

            LiveData complete = viewModel.getOnListComplete2();
            owner = this.mOwner;
            if (owner != null) {
                complete.observe(owner, new Observer() {
                    @Override
                    public final void onChanged(Object t) {
                        // The Boolean is unboxed when it is passed to onListComplete.
                        Boolean it = (Boolean) t;
                        SimpleBaseListViewDelegate.this.mListView.onListComplete(it);
                    }
                });
            }
        }

    }

    @Override
    public void unbind() {
        this.mMultiStateView = null;
        this.mRecyclerView = null;
        this.mAdapter = null;
        this.mRefreshLayout = null;
        this.mViewModel = null;
        this.mOwner = null;
    }
}
