/*
 * Defines list refresh, load-more and UI callbacks with empty default bodies, so an implementer
 * overrides only what it needs.
 */
package com.cyvaza.xuecheng.common.base.list

import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpResultException

/**
 * 将列表的刷新、加载更多操作与UI回调抽象封装起来，BaseListFragment实现该接口并通过委托直接使用
 */
interface IBaseListView<T> {

    /**
     * By default a refresh is not forced and carries no request parameters.
     */
    fun refreshList(forceRefresh: Boolean = false, param: HttpParam? = null) {}

    fun loadMoreList(param: HttpParam? = null) {}

    fun setIsFirstLoad(isFirstLoad: Boolean) {}

    /**
     * Implementations that do not track loading report not first load.
     */
    fun isFirstLoad(): Boolean {
        return false
    }

    /**
     * 观察列表数据
     */
    fun observeListData() {}

    //-------------------------------UI相关回调------------------------------
    fun onListRefreshStart() {}

    fun onListLoadMoreStart() {}

    fun onListRefreshed(data: List<T>) {}

    fun onListLoadMore(data: List<T>) {}

    fun onListRefreshFail(e: HttpResultException) {}

    fun onListLoadMoreFail(e: HttpResultException) {}

    fun onListComplete(hasMore: Boolean) {}

    fun setEnableLoadMore(enableLoadMore: Boolean = true) {}

    fun unbind() {}
}
