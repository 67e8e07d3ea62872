/*
 * Returns a list page of three locally built TestContentSetHeroTitle items for the list view
 * model, whatever the refresh flag or parameters. The first item gets true and the other two get
 * false.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam

class SetUserHeroTitleGoodsViewModel: BaseListViewModel<TestContentSetHeroTitle>() {

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<TestContentSetHeroTitle>> {
        val list = mutableListOf<TestContentSetHeroTitle>()
        list.add(TestContentSetHeroTitle(true))
        list.add(TestContentSetHeroTitle(false))
        list.add(TestContentSetHeroTitle(false))
        return HttpResult.createListResult(list, 0)
    }
}
