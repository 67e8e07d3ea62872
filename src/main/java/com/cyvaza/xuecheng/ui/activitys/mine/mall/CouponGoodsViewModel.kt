/*
 * Supplies the coupon goods list to the shared list view model. Every load returns twelve empty
 * strings, whatever isRefresh or param are.
 */
package com.cyvaza.xuecheng.ui.activitys.mine.mall

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam

class CouponGoodsViewModel : BaseListViewModel<String>() {
    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<String>> {
        return HttpResult.createListResult(MutableList(12){""},0)
    }
}
