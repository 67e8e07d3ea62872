package com.cyvaza.xuecheng.common.base.list;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyvaza.xuecheng.common.base.BaseVMActivity;

import java.util.List;

import unnamed.BaseListView;
import unnamed.Displayable;
import com.cyvaza.xuecheng.data.http.HttpParam;
import com.cyvaza.xuecheng.dsl.HttpResultException;
import com.cyvaza.xuecheng.utils.Logger;


/**
 * 基础 ListActivity 类
 */

public abstract class BaseListActivity<T, VM extends BaseListViewModel<T>>
        extends BaseVMActivity<Displayable, VM>

        implements

        BaseListView<T>
{

    /**
     * Null until bindListView() or setListViewDelegate() is called.
     */
    public BaseListView<T> listViewDelegate;

    @Override
    public void onLoadMoreStart() {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onLoadMoreStart();
    }

    @Override
    public void onRefreshStart() {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onRefreshStart();
    }

    /**
     * unbind() runs after the base class has set up its observers, and does nothing while no
     * delegate is bound.
     */
    @Override
    public void observeData() {
        super.observeData();
        unbind();
    }

    /**
     * Binds with no SwipeRefreshLayout and with load-more enabled.
     */
    public void bindListView(RecyclerView recyclerView,
                             BaseQuickAdapter<T, ? extends BaseViewHolder> adapter) {
        bindListView(recyclerView, adapter, null);
    }

    /**
     * Binds with load-more enabled.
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
        // The activity is passed both as the host and as the final argument, and the delegate
        // replaces any delegate bound earlier; calling this again rebinds to the new views and
        // adapter.
        SimpleBaseListViewDelegate simpleBaseListViewDelegate
                = new SimpleBaseListViewDelegate<T, VM>(
                this,
                getMultiStateView(),
                recyclerView,
                adapter,
                refreshLayout,
                getViewModel(),
                this);
        // Load-more is set on the delegate before it is installed, so it is never visible with the
        // default setting.
        simpleBaseListViewDelegate.setLoadMoreEnabled(enableLoadMore);
        setListViewDelegate(simpleBaseListViewDelegate);
    }

    @Override
    public boolean hasMore() {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        // With no delegate bound this reports false, so callers see no further pages.
        return listViewDelegate != null && listViewDelegate.hasMore();
    }

    @Override
    public void setIsFirstLoad(boolean isFirst) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.setIsFirstLoad(isFirst);
    }

    @Override
    public void setEnableLoadMore(boolean enableLoadMore) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.setEnableLoadMore(enableLoadMore);
    }

    @Override
    public void onRefreshData(List<? extends T> data) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onRefreshData(data);
    }

    @Override
    public void onRefreshFail(HttpResultException e) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onRefreshFail(e);
    }

    @Override
    public void onLoadMoreData(List<? extends T> data) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onLoadMoreData(data);
    }

    @Override
    public void onLoadMoreFail(HttpResultException e) {
        BaseListView<T> listViewDelegate = getListViewDelegate();
        if (listViewDelegate == null) {
            return;
        }
        listViewDelegate.onLoadMoreFail(e);
    }

    @Override
    public void refreshList(boolean showLoading, HttpParam httpParam) {
        BaseListView<T> baseListViewDelegate = getListViewDelegate();
        if (baseListViewDelegate == null) {
            return;
        }
        baseListViewDelegate.refreshList(showLoading, httpParam);
    }

    @Override
    public void loadMoreList(HttpParam httpParam) {
        BaseListView<T> baseListViewDelegate = getListViewDelegate();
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
        BaseListView<T> baseListDelegate = getListViewDelegate();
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
        BaseListView<T> baseListDelegate = getListViewDelegate();
        if (baseListDelegate == null) {
            return;
        }
        baseListDelegate.unbind();
    }

    public BaseListView<T> getListViewDelegate() {
        if (listViewDelegate == null) {
            // A null delegate is logged but not thrown; every forwarding method below returns
            // quietly or answers false when it is null, so list calls made before bindListView()
            // are dropped.
            Logger.e(getClass().getSimpleName() + ":listViewDelegate为空，请注意是否做了延迟初始化。例如：bindListView()，可在bindListView()之后再执行操作");
        }
        return listViewDelegate;
    }

    public void setListViewDelegate(BaseListView<T> listViewDelegate) {
        this.listViewDelegate = listViewDelegate;
    }

    /**
     * The delegate is cleared before super.onDestroy(), so any later list call on this activity
     * does nothing.
     */
    @Override
    public void onDestroy() {
        BaseListView<T> baseListViewDelegate = getListViewDelegate();
        if (baseListViewDelegate != null) {
            baseListViewDelegate.observeListData();
        }
        setListViewDelegate(null);
        super.onDestroy();
    }

}
