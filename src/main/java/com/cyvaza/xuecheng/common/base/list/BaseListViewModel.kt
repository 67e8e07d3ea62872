/*
 * Runs paged list loading for a screen. A subclass supplies getLoader, and loadNewList or
 * loadMoreList pass it to request, with lambdas that publish start, result, failure and completion
 * on separate LiveData. Both loads share the one job field, so a call is dropped while
 * isJobComplete(job) is false; only forceRefresh cancels the running job first. A successful
 * response overwrites hasMore, next and curPage, and getListParam reads next back.
 */
package com.cyvaza.xuecheng.common.base.list

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpResultException
import kotlinx.coroutines.Job

abstract class BaseListViewModel<T> : BaseViewModel<BaseMvpView>() {

    val onListRefreshStart by lazy { MutableLiveData<Unit>() }

    val onListLoadMoreStart by lazy { MutableLiveData<Unit>() }

    val onListRefreshed by lazy { MutableLiveData<List<T>>() }
    val onListLoadMore by lazy { MutableLiveData<List<T>>() }

    val onListRefreshFail by lazy { MutableLiveData<HttpResultException>() }
    val onListLoadMoreFail by lazy { MutableLiveData<HttpResultException>() }

    val onListComplete by lazy { MutableLiveData<Boolean>() } // arg: 是否还有更多


    private var job: Job? = null
    var hasMore = true
    protected var curPage: String? = null
    protected var next: String? = null


    /**
     * isRefresh is true from loadNewList and false from loadMoreList, so one implementation can
     * choose between the first page and the following one.
     */
    abstract suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<T>>

    fun loadNewList(forceRefresh: Boolean = false, param: HttpParam? = null) {
        // Cancelling and clearing the job lets a forced refresh replace a load that is still
        // running instead of being skipped by the check below.
        if (forceRefresh) { job?.cancel(); job = null } // 强制刷新

        if (!isJobComplete(job)) return // 数据正在加载中
        job = request(
                {
                    getLoader(true, param)
                }, {
            hasMore = it.hasMore()
            // A null list is published as empty, so observers of onListRefreshed always get a
            // non-null list.
            onListRefreshed.value = it.list ?: emptyList()
            next = it.next
            curPage = it.curr
        }, {
            onListRefreshStart.value = Unit
        }, {
            onListRefreshFail.value = it
        }, {
            // Only a successful response updates hasMore, so after a failure this reports the
            // value from the last success.
            onListComplete.value = hasMore
        }
        )
    }

    /**
     * This shares job with loadNewList, so a load-more is ignored during a refresh, and the
     * reverse also holds.
     */
    fun loadMoreList(param: HttpParam? = null) {
        if (!isJobComplete(job)) return // 数据正在加载中
        job = request(
                {
                    getLoader(false, param)
                }, {
            hasMore = it.hasMore()
            onListLoadMore.value = it.list ?: emptyList()
            next = it.next
            curPage = it.curr
        }, {
            onListLoadMoreStart.value = Unit
        }, {
            onListLoadMoreFail.value = it
        }, {
            onListComplete.value = hasMore
        }
        )

    }

    @JvmOverloads
    fun getListParam(next: String? = this.next): Array<Pair<String, Any?>> {
        return arrayOf("next" to next)
    }
}
