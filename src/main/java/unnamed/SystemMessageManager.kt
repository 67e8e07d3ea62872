/*
 * Holds the badge count as LiveData starting at 0 and sets it with setValue, so callers must be on
 * the main thread. The server refresh changes it only on success, leaving the last count on
 * failure.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.SystemMessageUnreadBo
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.dsl.httpRequest

/**
 * The count of unread system messages: refreshed from the server when a system message arrives,
 * cleared when the list is read.
 */
object SystemMessageManager {
    val systemMessageUnreadCount = MutableLiveData(0)

    fun setSystemMessageUnreadCount(count: Int) {
        systemMessageUnreadCount.value = count
    }

    fun updateSystemMessageUnreadCount() {
        httpRequest<HttpResult<SystemMessageUnreadBo>>({
            loader { CommonApiRequest.getSystemUnreadCount() }
            onSuccess { setSystemMessageUnreadCount(it.data.count) }
        })
    }
}
