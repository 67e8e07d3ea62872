/*
 * Answers every list load, refresh or not, with the same ten empty strings wrapped through
 * HttpResult.createListResult, making no request.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.mine

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam

class LittleRedFlowersExchangeRecordsViewModel : BaseListViewModel<String>() {

    override suspend fun getLoader(
        isRefresh: Boolean,
        param: HttpParam?
    ): HttpResult<HttpListBo<String>> {
        // Capacity 10 matches the ten entries mapTo appends, so the list never has to grow.
        val list = ArrayList<String>(10)
        (0 until 10).mapTo(list) {
            ""
        }
        return HttpResult.createListResult(list, 0)
    }
}
