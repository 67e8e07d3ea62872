package com.cyvaza.xuecheng.ui.activitys.fragments.message

import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseViewModel
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.message.MessageSessionBo
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.manager.IMManager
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
            HttpResult.createResult(IMManager.getConversationList())
        }, {
            sessionList.value = it
        }, error = {
            sessionList.value = emptyList()
        })
    }
}
