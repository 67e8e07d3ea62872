/*
 * An activity base for list screens that passes every list callback and list command on to an
 * IBaseListView delegate, which bindListView builds and installs. Each forwarding method looks the
 * delegate up through getListViewDelegate and does nothing when none is bound, so calls made
 * before bindListView are silently dropped after an error log. observeData adds observeListData
 * after the parent's observation, so list data is only observed there if the delegate already
 * exists. onDestroy unbinds the delegate and clears the field before the parent teardown runs.
 */
package com.cyvaza.xuecheng.common.base.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;

import java.util.List;

import com.cyvaza.xuecheng.common.base.BaseMvpView;
import com.cyvaza.xuecheng.data.http.HttpParam;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import com.cyvaza.xuecheng.utils.Logger;


/**
 * 基础 ListActivity 类
 */

public abstract class BaseListActivity<T, VM extends BaseListViewModel<T>>
        extends BaseVMActivity<BaseMvpView, VM>

        implements

        IBaseListView<T>
{

    /**
     * Null until bindListView or setListViewDelegate runs, and reset to null in onDestroy; read it
     * through getListViewDelegate so a missing delegate gets logged.
     */
    public IBaseListView<T> listViewDelegate;

    @Override
    public void onListLoadMoreStart() {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListLoadMoreStart();
    }

    @Override
    public void onListRefreshStart() {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListRefreshStart();
    }

    /**
     * Parent observation runs first, then the list's own observation through the delegate.
     */
    @Override
    public void observeData() {
        super.observeData();
        observeListData();
    }

    /**
     * Binds with no refresh layout and with load-more enabled, by way of the overloads below.
     */
    public void bindListView(RecyclerView recyclerView,
                             BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        bindListView(recyclerView, adapter, null);
    }

    /**
     * Load-more defaults to enabled.
     */
    public void bindListView(RecyclerView recyclerView,
                             BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                             SwipeRefreshLayout refreshLayout) {
        bindListView(recyclerView, adapter, refreshLayout, true);
    }

    public void bindListView(RecyclerView recyclerView,
                             BaseQuickAdapter<T, ? extends BaseViewHolder> adapter,
                             SwipeRefreshLayout refreshLayout,
                             boolean enableLoadMore) {
        // The delegate gets this activity, its multi-state view and its view model along with the
        // given views; the adapter and refresh layout are handed over as passed, including a null
        // layout.
        SimpleBaseListViewDelegate<T> simpleBaseListViewDelegate
                = new SimpleBaseListViewDelegate<T>(
                this,
                getMultiStateView(),
                recyclerView,
                adapter,
                refreshLayout,
                getViewModel(),
                this);
        // Applied once the delegate exists, then the delegate replaces whatever was stored before.
        simpleBaseListViewDelegate.setEnableLoadMore(enableLoadMore);
        setListViewDelegate(simpleBaseListViewDelegate);
    }

    @Override
    public boolean isFirstLoad() {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        // With no delegate bound this reports false.
        return listViewDelegate != null && listViewDelegate.isFirstLoad();
    }

    @Override
    public void setIsFirstLoad(boolean isFirst) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.setIsFirstLoad(isFirst);
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.setEnableLoadMore(enableLoadMore);
    }

    @Override
    public void onListRefreshed(List<? extends T> data) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListRefreshed(data);
    }

    @Override
    public void onListRefreshFail(HttpResultException e) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListRefreshFail(e);
    }

    @Override
    public void onListLoadMore(List<? extends T> data) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListLoadMore(data);
    }

    @Override
    public void onListLoadMoreFail(HttpResultException e) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListLoadMoreFail(e);
    }

    @Override
    public void onListComplete(boolean hasMore) {
        IBaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onListComplete(hasMore);
    }

    @Override
    public void refreshList(boolean showLoading, HttpParam httpParam) {
        IBaseListView<T> baseListViewDelegate = getListViewDelegate();
        if (baseListViewDelegate == null) {
            return;
        }
        baseListViewDelegate.refreshList(showLoading, httpParam);
    }

    @Override
    public void loadMoreList(HttpParam httpParam) {
        IBaseListView<T> baseListViewDelegate = getListViewDelegate();
        if (baseListViewDelegate == null) {
            return;
        }
        baseListViewDelegate.loadMoreList(httpParam);
    }

    /**
     * 观察ListData
     */
    @Override
    public void observeListData() {
        IBaseListView<T> baseListDelegate = getListViewDelegate();
        if (baseListDelegate == null) {
            return;
        }
        baseListDelegate.observeListData();
    }

    /**
     * 接触观察ListData
     */
    @Override
    public void unbind() {
        IBaseListView<T> baseListDelegate = getListViewDelegate();
        if (baseListDelegate == null) {
            return;
        }
        baseListDelegate.unbind();
    }

    /**
     * Never creates a delegate; it only returns the field, logging an error that names the
     * concrete subclass whenever the field is null.
     */
    public IBaseListView<T> getListViewDelegate() {
        if (listViewDelegate == null) {
            Logger.e(getClass().getSimpleName() + ":listViewDelegate为空，请注意是否做了延迟初始化。例如：bindListView()，可在bindListView()之后再执行操作");
        }
        return listViewDelegate;
    }

    public void setListViewDelegate(IBaseListView<T> listViewDelegate) {
        this.listViewDelegate = listViewDelegate;
    }

    /**
     * Unbinding before clearing the field, and both before super.onDestroy, means later forwarding
     * calls during or after teardown hit the null checks instead of an unbound delegate.
     */
    @Override
    public void onDestroy() {
        IBaseListView<T> baseListViewDelegate = getListViewDelegate();
        if (baseListViewDelegate != null) {
            baseListViewDelegate.unbind();
        }
        setListViewDelegate(null);
        super.onDestroy();
    }

}
