/*
 * Supplies the error book list through BaseListViewModel, wrapping the items as a list result.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course

import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.http.HttpParam

class CourseErrorBookViewModel : BaseListViewModel<String>() {

    override suspend fun getLoader(
            isRefresh: Boolean,
            param: HttpParam?
    ): HttpResult<HttpListBo<String>> {
        // isRefresh and param are ignored, so every load returns the same eight empty strings.
        val list = MutableList(8) {
            ""
        }
        return HttpResult.createListResult(list)
    }
}
