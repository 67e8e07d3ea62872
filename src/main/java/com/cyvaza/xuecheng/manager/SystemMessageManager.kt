package com.cyvaza.xuecheng.manager

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.data.bo.SystemMessageUnreadBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.dsl.HttpRequest

/**
 * The unread count of the system messages: asked from the server when a system message arrives
 * (IM type 204), zeroed once the list is reported read. The message tab shows it.
 */
object SystemMessageManager {

    val unreadCount = MutableLiveData(0)

    fun setSystemMessageUnreadCount(count: Int) {
        unreadCount.postValue(count)
    }

    fun updateSystemMessageUnreadCount() {
        HttpRequest<SystemMessageUnreadBo>().apply {
            start = { RetrofitClient.getCommonApi().getSystemUnreadCount() }
            onSuccess = { setSystemMessageUnreadCount(it.data.count) }
        }.request(null)
    }
}
