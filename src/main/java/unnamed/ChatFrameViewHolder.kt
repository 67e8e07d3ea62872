/*
 * Binds one chat message row in a RecyclerView: the sender's avatar, name, role label and
 * timestamp, plus send-state controls, around a separately supplied content view. `bindData` is
 * the entry point. It resolves the sender either from local user preferences (for your own
 * messages) or from a user cache with an async fallback. It then shows a progress bar or a resend
 * button depending on the upload-task or message status. Resend actions report their outcome on
 * the "chat_send_message_status" event-bus channel. `teacherInfoBo` must be set before `bindData`
 * for the teacher's avatar and name to override the sender's own.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity
import com.cyvaza.xuecheng.manager.ChatUploadFileManager
import com.cyvaza.xuecheng.utils.SimpleValueCallBack
import com.cyvaza.xuecheng.utils.TimeFormatUtil
import com.cyvaza.xuecheng.manager.UserInfoManager
import com.cyvaza.xuecheng.utils.hide
import com.cyvaza.xuecheng.utils.loadUserAvatar
import com.cyvaza.xuecheng.utils.loadUserAvatarUrl
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.utils.onUserInfoPresent
import com.cyvaza.xuecheng.utils.show
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The frame hosts the message body of `contentHolder` inside `contentLayout`, so the frame and the
 * body share one adapter position.
 */
class ChatFrameViewHolder(itemView: View, val contentHolder: ChatContentViewHolder) :
    RecyclerView.ViewHolder(itemView) {

    val chatTime = itemView.findViewById<TextView>(R.id.chatTime) // 消息时间
    val chatAvatar = itemView.findViewById<CircleImageView>(R.id.chatAvatar) // 头像
    val chatUserLabel = itemView.findViewById<TextView>(R.id.chatUserLabel) // 用户身份标签
    val chatUsername = itemView.findViewById<TextView>(R.id.chatUsername) // 用户名
    val contentLayout = itemView.findViewById<FrameLayout>(R.id.contentLayout) // 消息内容布局容器
    /**
     * The resend button and the progress bar are nullable because a row layout may omit them, and
     * every use goes through a safe call.
     */
    val btnResend: ImageView? = itemView.findViewById(R.id.chatResend) // 重新发送按钮
    val chatSendProgress: ProgressBar? = itemView.findViewById(R.id.chatSendProgress) // 发送进度条

    init {
        // Clearing the container first leaves `contentHolder.itemView` as its only child.
        contentLayout.removeAllViews()
        contentLayout.addView(contentHolder.itemView)
    }

    /**
     * A null `userInfo` changes nothing. The teacher's avatar and name replace the user's only
     * when the uids match. The label still follows `userInfo.isUserTeacher`, not `teacherInfoBo`.
     */
    private fun bindUserInfo(userInfo: UserInfoBo?) {
        userInfo?.let {
            val teacherInfo = teacherInfoBo
            if (teacherInfo != null && teacherInfo.teacherUid == userInfo.uId) {
                // 头像
                chatAvatar.loadUserAvatarUrl(teacherInfo.avatarUrl ?: "")
                // 用户名
                chatUsername.text = teacherInfo.name
            } else {
                // 头像
                chatAvatar.loadUserAvatar(userInfo)
                // 用户名
                chatUsername.text = userInfo.nickname
            }
            if (userInfo.isUserTeacher) {
                // 用户身份标签
                chatUserLabel.setBackgroundResource(R.drawable.chat_teacher_label_bg) // 设置标签背景
                chatUserLabel.text = "班主任"
            } else {
                chatUserLabel.setBackgroundResource(R.drawable.chat_student_label_bg)
                chatUserLabel.text = "学生"
            }

            // Each bind replaces the avatar click listener, so the click opens the profile of the
            // most recently bound user.
            chatAvatar.onClick {
                // 打开个人主页
                UserDetailsActivity.start(chatAvatar.context, userInfo)
            }
        }
    }

    fun bindData(item: ChatMessage) {
        // This throws if the `ChatMessage` carries no `TIMMessage`.
        val message = item.message!!
        val isSelf = message.isSelf
        val sender = message.sender
        showChatUserNameLabelData(message)
        // 标记绑定到item的用户id
        chatAvatar.setTag(R.id.chatAvatar, sender)

        // Your own messages take profile data from stored preferences and skip the cache lookup
        // and the async fetch.
        if (isSelf) {
            bindUserInfo(UserInfoSp.INSTANCE.getUserInfo())
        } else {
            // 头像
            chatAvatar.loadUserAvatarUrl("")
            // 用户名
            chatUsername.text = ""
            try {
                // A non-numeric sender throws `NumberFormatException`, which the catch below
                // swallows, leaving the avatar and name blank.
                val senderId = sender.toInt()
                var userInfo: UserInfoBo? = UserInfoManager.getUserInfoFromCache(senderId)
                userInfo.onUserInfoPresent(onPresent = {
                    // 用户信息有效
                    bindUserInfo(userInfo)
                }, onEmpty = {
                    GlobalScope.launch(Dispatchers.Main) {
                        // The fetch runs in a `GlobalScope` coroutine on the main dispatcher,
                        // which is not cancelled when the row is recycled.
                        userInfo = UserInfoManager.getUserInfo(senderId)
                        // 标记绑定到item的用户id，确保所有的异步UI更新之前，item没有变化
                        val chatAvatarBindUserId = chatAvatar.getTag(R.id.chatAvatar) as String
                        val notEquals = TextUtils.equals(chatAvatarBindUserId, sender)
                        if (notEquals) {
                            bindUserInfo(userInfo)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // 聊天消息时间
        if (item.isShowTime) {
            chatTime.show()
            chatTime.text = TimeFormatUtil.formatTimestamp(message.timestamp())
        } else {
            chatTime.hide()
        }
        // Both controls are hidden before the checks below, so a recycled row never keeps the
        // previous message's send state.
        if (item.isSelf) {
            // 自己发的消息
            btnResend?.hide()
            chatSendProgress?.hide()
            // A local message has not reached the server yet, so only the upload-task state
            // decides between spinner and resend.
            if (item.isLocalMessage) {
                // 本地消息
                val isInUploadTask = ChatUploadFileManager.isInUploadTask(message.msgId)
                if (isInUploadTask) {
                    // 显示发送进度条
                    chatSendProgress?.show()
                } else {
                    // 不在上传任务中，显示重新发送按钮
                    btnResend?.show()
                    btnResend?.onClick {
                        // The message is requeued for upload, and its status is announced so that
                        // observers can refresh the list.
                        ChatUploadFileManager.addUploadTask(message)
                        LiveEventBus.get("chat_send_message_status").post(message)
                    }
                }
            } else {
                // Statuses other than `SendFail` and `Sending` leave both controls hidden.
                val status = message.status()
                if (status == TIMMessageStatus.SendFail) {
                    // 显示发送失败
                    btnResend?.show()
                    btnResend?.onClick {
                        // If the message has no conversation, the click does nothing.
                        message.conversation?.sendMessage(message, object : SimpleValueCallBack<TIMMessage>() {
                            override fun onError(code: Int, desc: String?) {
                                super.onError(code, desc)
                                // 消息发送失败，向事件总线上反馈消息状态
                                LiveEventBus.get("chat_send_message_status").post(message)
                            }

                            override fun onSuccess(msg: TIMMessage) {
                                // 消息发送成功
                                btnResend?.hide()

                                // 向事件总线上反馈消息状态
                                LiveEventBus.get("chat_send_message_status").post(msg)
                            }
                        })
                    }
                } else if (status == TIMMessageStatus.Sending) {
                    // 消息正在发送中
                    chatSendProgress?.show()
                }
            }
        }
    }

    /**
     * This is compared against the sender uid in `bindUserInfo`, and a null value disables the
     * teacher override.
     */
    var teacherInfoBo: TeacherInfoBo? = null

    /**
     * 单聊时隐藏用户身份标签和用户名，否则显示
     */
    private fun showChatUserNameLabelData(message: TIMMessage) {
        val type = message.conversation?.type
        // Only one-to-one conversations hide the label and name. A null conversation type counts
        // as a group, so both stay visible.
        val isHasBridge = type == TIMConversationType.C2C
        if (isHasBridge) {
            chatUserLabel.hide()
            chatUsername.hide()
        } else {
            chatUserLabel.show()
            chatUsername.show()
        }
    }
}
