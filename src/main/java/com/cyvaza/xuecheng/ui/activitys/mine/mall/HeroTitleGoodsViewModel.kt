/*
 * Returns a list page of twelve empty strings for the list view model, built locally, whatever the
 * refresh flag or parameters.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam

class HeroTitleGoodsViewModel: BaseListViewModel<String>() {

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<String>> {
        return HttpResult.createListResult(MutableList(12) { "" }, 0)
    }
}
