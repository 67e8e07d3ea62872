/*
 * Pages the user's collection for BaseListViewModel and adds the collection type to the paging
 * parameters of each request.
 */
package com.cyvaza.xuecheng.ui.activitys.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.account.MyCollectionBo
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.data.http.RetrofitClient

/**
 * 我的收藏列表：type 为收藏的类型（随参数传入）
 */
class MyCollectionViewModel : BaseListViewModel<MyCollectionBo>() {

    /**
     * Defaults to 1. Set it before the first load, because every page request reads it afresh.
     */
    var type: Int = 1

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<MyCollectionBo>> {
        // A refresh passes null to getListParam, while later pages use its default arguments.
        val params = if (isRefresh) createParams(*getListParam(null)) else createParams(*getListParam())
        params["type"] = type
        return RetrofitClient.getAccountApi().getMyCollectionList(params)
    }
}
