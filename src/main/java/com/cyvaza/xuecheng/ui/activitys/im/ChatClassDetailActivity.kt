/*
 * Shows a class group's details from a ChatGroupBo, which start serializes to JSON with gGson and
 * initView reads back. The activity serves as the view model's MvpView: changing the
 * do-not-disturb switch calls groupInfoSetting, and the activity answers getImGroup and isQuiet
 * from the group and the switch. On success the observer writes the new quiet flag to the local
 * group and to the cached group, then posts the event. On failure it puts the switch back and
 * shows the error.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseVMActivity
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.event.im.GroupSetDisturbStateEvent
import com.cyvaza.xuecheng.manager.GroupInfoManager
import com.cyvaza.xuecheng.utils.loadGroupAvatar
import com.cyvaza.xuecheng.utils.onClick
import com.jeremyliao.liveeventbus.LiveEventBus

/**
 * Details of a class group chat, opened from the chat screen's title icon: the group's picture and
 * name, its member list, its files, and the "do not disturb" switch, which is saved through
 * study/imGroup/setting and then announced with "group_set_disturb_state_event".
 */
class ChatClassDetailActivity : BaseVMActivity<ChatClassDetailMvpView, ChatClassDetailViewModel>(),
    ChatClassDetailMvpView {

    private lateinit var group: ChatGroupBo

    override fun getContentLayoutId(): Int = R.layout.activity_chat_class_detail

    override fun initView() {
        setTitle(getString(R.string.chat_class_detail_title))
        // A missing extra yields an empty ChatGroupBo, so the screen still opens, and the member
        // and file screens then get an empty group id.
        group = gGson.fromJson(intent.getStringExtra(EXTRA_GROUP), ChatGroupBo::class.java) ?: ChatGroupBo()

        findViewById<ImageView>(R.id.classAvatar).loadGroupAvatar(group)
        findViewById<TextView>(R.id.className).text = group.name
        findViewById<TextView>(R.id.classMemberTitle).onClick(300) {
            ChatClassMemberListActivity.start(this, group.imGroup ?: "")
        }
        findViewById<TextView>(R.id.classFileTitle).onClick(300) {
            GroupFileListActivity.Companion().start(this, group.imGroup ?: "")
        }

        val switchView = findViewById<SwitchCompat>(R.id.messageFreeSwitchView)
        // Set before the listener is attached, so the initial state sends no request.
        switchView.isChecked = group.isQuiet == 1
        switchView.setOnCheckedChangeListener { _, _ -> viewModel.groupInfoSetting() }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun observeData() {
        super.observeData()
        viewModel.onGroupInfoSettingComplete.observe(this, Observer {
            // isQuiet is read again here, so the stored flag is the switch's state when the reply
            // arrives: checked gives 1, while unchecked or no switch gives 0.
            val quiet = if (isQuiet() == true) 1 else 0
            group.isQuiet = quiet
            group.imGroup?.let { imGroup ->
                GroupInfoManager.getGroupFromCache(imGroup)?.isQuiet = quiet
                LiveEventBus.get("group_set_disturb_state_event", GroupSetDisturbStateEvent::class.java)
                    .post(GroupSetDisturbStateEvent(imGroup, quiet))
            }
        })
        viewModel.onGroupInfoSettingError.observe(this, Observer {
            // The switch goes back to the saved state.
            findViewById<SwitchCompat>(R.id.messageFreeSwitchView).apply {
                // The listener is detached first; otherwise resetting isChecked would fire
                // groupInfoSetting again and send the old state as a new request.
                setOnCheckedChangeListener(null)
                isChecked = group.isQuiet == 1
                setOnCheckedChangeListener { _, _ -> viewModel.groupInfoSetting() }
            }
            showToast(it.message)
        })
    }

    override fun getImGroup(): String? = group.imGroup

    override fun isQuiet(): Boolean? = findViewById<SwitchCompat>(R.id.messageFreeSwitchView)?.isChecked

    override fun providerVMClass() = ChatClassDetailViewModel::class.java

    companion object {
        private const val EXTRA_GROUP = "chat_group"

        fun start(context: Context, group: ChatGroupBo) {
            context.startActivity(Intent(context, ChatClassDetailActivity::class.java).apply {
                putExtra(EXTRA_GROUP, gGson.toJson(group))
            })
        }
    }
}
