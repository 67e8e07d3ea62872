/*
 * loadData refreshes the message tab in three independent steps. It loads the system message list
 * and keeps only the first entry, updates the unread count held by SystemMessageManager, and
 * fetches the IM conversations. The conversations are named and wrapped in an HttpResult so they
 * go through the same request path. A failure sets the matching LiveData to null or an empty list
 * instead of keeping old data.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.message

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.message.MessageSessionBo
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.manager.GroupInfoManager
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.manager.UserInfoManager
import unnamed.SystemMessageManager

/**
 * The message tab: the newest system message (with the unread count in SystemMessageManager) and
 * the IM sessions.
 */
class MessageViewModel : BaseViewModel<BaseMvpView>() {

    val lastSystemMessage = MutableLiveData<SystemMessageBo?>()
    val sessionList = MutableLiveData<List<MessageSessionBo>>()

    fun loadData() {
        request({
            RetrofitClient.getCommonApi().getSystemMessageList(createParams())
        }, {
            lastSystemMessage.value = it.list?.firstOrNull()
        }, error = {
            lastSystemMessage.value = null
        })
        SystemMessageManager.updateSystemMessageUnreadCount()
        request({
            // Each session is named as its chat's title (the user's or group's name); the row shows the id while none is known.
            HttpResult.createResult(IMManager.getConversationList().onEach {
                // Type 1 looks the peer up as a numeric user id and type 2 as a group id; other
                // types get no name.
                it.nickname = when (it.type) {
                    1 -> UserInfoManager.getUserInfo(it.peer!!.toInt())?.nickname
                    2 -> GroupInfoManager.getGroup(it.peer!!)?.name
                    else -> null
                }
            })
        }, {
            sessionList.value = it
        }, error = {
            sessionList.value = emptyList()
        })
    }
}
