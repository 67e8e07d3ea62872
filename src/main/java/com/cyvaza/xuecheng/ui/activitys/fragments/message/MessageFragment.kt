/*
 * The message tab screen shows a system message entry on top and a list of IM sessions below. Rows
 * are bound from mSessionList, which the adapter shares, and the view model's sessionList replaces
 * that list's content on each update. loadData runs whenever the fragment resumes while shown or
 * becomes shown again. observeData watches the newest system message, the unread count from
 * SystemMessageManager and the sessions.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.message

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseMvpView
import com.cyvaza.xuecheng.common.base.BaseVMFragment
import com.cyvaza.xuecheng.common.base.adapter.BaseSimpleAdapter
import com.cyvaza.xuecheng.data.bo.message.MessageSessionBo
import com.cyvaza.xuecheng.ui.activitys.im.ChatActivity
import unnamed.SystemMessageManager

/**
 * 消息：系统消息入口和会话列表（点击会话进入聊天）
 */
class MessageFragment : BaseVMFragment<BaseMvpView, MessageViewModel>() {

    /**
     * This is the same list instance the adapter was built with. It is only cleared and refilled,
     * never reassigned, so the adapter keeps seeing it.
     */
    private val mSessionList = mutableListOf<MessageSessionBo>()

    private val mAdapter = object : BaseSimpleAdapter<MessageSessionBo>(R.layout.item_message_session, mSessionList, null) {
        override fun convert(helper: BaseViewHolder, item: MessageSessionBo) {
            // Falls back to the peer id when the nickname is null or empty.
            helper.setText(R.id.sessionNameTv, if (item.nickname.isNullOrEmpty()) item.peer else item.nickname)
            helper.setText(R.id.sessionMessageTv, item.message?.getShowText())
            // Zero unread gives an empty badge text; for example, 3 unread shows "3".
            helper.setText(R.id.sessionUnreadTv, if (item.unreadMessageNum > 0) item.unreadMessageNum.toString() else "")
        }
    }

    override fun providerVMClass(): Class<MessageViewModel> = MessageViewModel::class.java

    override fun getContentLayoutId(): Int = R.layout.fragment_message

    override fun hasToolbar(): Boolean = true

    override fun initView() {
        setTitle("消息")
        requireView().findViewById<android.view.View>(R.id.systemMessageLayout).setOnClickListener {
            startActivity(Intent(mActivity, SystemMessageListActivity::class.java))
        }
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.sessionRecyclerView)
        recyclerView.layoutManager = LinearLayoutManager(mActivity)
        recyclerView.adapter = mAdapter
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mSessionList[position]
            ChatActivity.launchChat(mActivity, item.type, item.peer)
        }
    }

    override fun initData() {}

    override fun observeData() {
        super.observeData()
        viewModel.lastSystemMessage.observe {
            // A failed or empty load gives null, so the row reads 暂无消息.
            requireView().findViewById<TextView>(R.id.systemMessageTv).text = it?.title ?: "暂无消息"
        }
        SystemMessageManager.systemMessageUnreadCount.observe {
            requireView().findViewById<TextView>(R.id.systemMessageUnreadTv).text = if (it > 0) it.toString() else ""
        }
        viewModel.sessionList.observe {
            mSessionList.clear()
            mSessionList.addAll(it)
            mAdapter.notifyDataSetChanged()
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs only while not hidden. A hidden tab reloads through onHiddenChanged when it shows
        // again, so each appearance reloads once.
        if (!isHidden) viewModel.loadData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) viewModel.loadData()
    }
}
