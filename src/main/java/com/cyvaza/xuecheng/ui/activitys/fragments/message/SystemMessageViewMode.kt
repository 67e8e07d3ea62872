/*
 * Supplies pages of system messages to the base list logic and reports them as read. getLoader
 * delegates to getSystemMessageList. That method builds request params from getListParam, passing
 * null on refresh and using the default when loading more, and then calls the common API.
 * reportRead sends a request and, on success, sets the unread count in SystemMessageManager to
 * zero. Errors are only logged.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.message

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.list.BaseListViewModel
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBo
import com.cyvaza.xuecheng.data.http.RetrofitClient

import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.data.http.HttpParam
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.utils.Logger
import unnamed.SystemMessageManager

class SystemMessageViewMode : BaseListViewModel<SystemMessageBo>() {

    override suspend fun getLoader(isRefresh: Boolean, param: HttpParam?): HttpResult<HttpListBo<SystemMessageBo>> {
        return getSystemMessageList(isRefresh)
    }

    private suspend fun getSystemMessageList(refresh: Boolean): HttpResult<HttpListBo<SystemMessageBo>> {
        val params = if (refresh) {
            createParams(*getListParam(null))
        } else {
            createParams(*getListParam())
        }
        return RetrofitClient.getCommonApi().getSystemMessageList(params)
    }

    fun reportRead() {
        HttpRequest<String>().apply {
            start = {
                CommonApiRequest.systemMessageReportRead()
            }
            // The unread count is reset only on success, so a failed report leaves the stored
            // count as it was.
            onSuccess = {
                Logger.log("reportRead success")
                SystemMessageManager.setSystemMessageUnreadCount(0)
            }
            onError { code, message ->
                Logger.log("reportRead error $code $message")
            }
            request(null, false, R.string.progress_loading, false)
        }
    }
}
