/*
 * Binds one chat row: it puts a separate content view holder inside a shared frame and fills in
 * the parts around it, which are the time, avatar, nickname, role label and send state. bindData
 * reads the wrapped TIMMessage. Your own messages use the stored user info. Other senders come
 * from a cache, or from a main-thread fetch that a view tag checks before it binds. For your own
 * messages, a progress bar or a resend button shows the send state, and each resend result is
 * posted on the "chat_send_message_status" event channel.
 */
package com.cyvaza.xuecheng.ui.activitys.im.adapter

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.utils.DateUtils
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.manager.ChatUploadFileManager
import com.cyvaza.xuecheng.manager.UserInfoManager
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity
import com.cyvaza.xuecheng.utils.loadUserAvatar
import com.cyvaza.xuecheng.utils.onClick
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.jeremyliao.liveeventbus.LiveEventBus
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageStatus

import de.hdodenhof.circleimageview.CircleImageView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import dorvalix.util.ktx.ext.gone
import dorvalix.util.ktx.ext.notNull
import dorvalix.util.ktx.ext.visible

class ChatFrameViewHolder(itemView: View, val contentHolder: ChatContentViewHolder) : RecyclerView.ViewHolder(itemView) {

    val chatTime = itemView.findViewById<TextView>(R.id.chatTime)
    val chatAvatar = itemView.findViewById<CircleImageView>(R.id.chatAvatar)
    val chatUserLabel = itemView.findViewById<TextView>(R.id.chatUserLabel)
    val chatUsername = itemView.findViewById<TextView>(R.id.chatUsername)
    val contentLayout = itemView.findViewById<FrameLayout>(R.id.chatContentFrame)

    /**
     * Some row layouts may not have these views, so findViewById returns null and every later use
     * goes through a safe call.
     */
    val btnResend: ImageView? = itemView.findViewById(R.id.chatResend)
    val chatSendProgress: ProgressBar? = itemView.findViewById(R.id.chatSendProgress)

    init {
        // The frame is cleared first so it holds only the content view. addView would throw if
        // that view already had a parent.
        contentLayout.removeAllViews()
        contentLayout.addView(contentHolder.itemView)
    }

    /**
     * 绑定消息数据内容
     */
    fun bindData(item: ChatMessage) {
        // The item must carry a message, or this line throws a NullPointerException.
        val message = item.message!!
        val isSelf = message.isSelf
        val sender = message.sender

        showChatUserNameLabelData(message)

        // The tag records which sender this row is showing now, so a late fetch below can tell
        // whether the holder was rebound to another message.
        chatAvatar.setTag(R.id.chatAvatar, sender)
        if (isSelf) {
            bindUserInfo(UserInfoSp.INSTANCE.getUserInfo())
        } else {
            // 显示默认的头像
            chatAvatar.loadUserAvatar("")
            // Blanking the avatar and name first stops a recycled row from showing the last sender
            // while the lookup runs.
            chatUsername.text = ""

            // 查找用户信息数据
            try {
                // The sender must be an integer string. If not, the NumberFormatException is
                // caught below and the row keeps the default avatar and an empty name.
                val userId = sender.toInt()
                var userInfo = UserInfoManager.getUserInfoFromCache(userId)
                userInfo.notNull({
                    bindUserInfo(userInfo)
                }, {
                    GlobalScope.launch(Dispatchers.Main) {
                        userInfo = UserInfoManager.getUserInfo(userId)
                        /**
                         * 因为接口请求存在延迟，异步请求用户资料数据，可能出现 chatAvatar 对应当前用户换了的情况
                         * 这里通过 Tag 来进行判断是否需要显示用户数据
                         */
                        val tag = chatAvatar.getTag(R.id.chatAvatar) as String
                        // The fetch binds only if the tag still matches this sender. If the row
                        // now shows another user, the result is dropped.
                        if (TextUtils.equals(tag, sender)) {
                            bindUserInfo(userInfo)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // 显示消息时间
        if (item.isShowTime) {
            chatTime.visible()
            chatTime.text = DateUtils.getChatShowTime(message.timestamp())
        } else {
            // gone rather than invisible, so the hidden time takes no space in the row.
            chatTime.gone()
        }

        // 已发送消息状态改变
        if (item.isSelf) {
            // Both indicators are hidden first so a recycled row keeps no old state. At most one
            // of them is shown again below.
            btnResend?.gone()
            chatSendProgress?.gone()

            if (item.isLocalMessage) {
                // A local message still uploading, matched by msgId, shows progress. Otherwise a
                // resend queues the upload again and posts the message so listeners can refresh.
                if (ChatUploadFileManager.isInUploadTask(message.msgId)) {
                    chatSendProgress?.visible()
                } else {
                    btnResend?.visible()
                    btnResend?.onClick(300) {
                        ChatUploadFileManager.addUploadTask(message)
                        LiveEventBus
                            .get<TIMMessage>("chat_send_message_status")
                            .post(message)
                    }
                }
            } else {
                // 显示消息发送的状态
                val status = message.status()
                if (status == TIMMessageStatus.SendFail) {
                    btnResend?.visible()
                    btnResend?.onClick(300) {
                        // The retry goes through the message's own conversation. If that is null,
                        // the click does nothing.
                        val conversation = message.conversation
                        conversation?.sendMessage(message, object : BaseTIMValueCallBack<TIMMessage>() {
                            override fun onSuccess(data: TIMMessage?) {
                                btnResend?.gone()
                                LiveEventBus
                                    .get<TIMMessage>("chat_send_message_status")
                                    .post(data)
                            }

                            // On failure the original message is posted, because no returned
                            // message is available, and the button stays visible.
                            override fun onError(code: Int, desc: String) {
                                super.onError(code, desc)
                                LiveEventBus
                                    .get<TIMMessage>("chat_send_message_status")
                                    .post(message)
                            }
                        })
                    }
                } else if (status == TIMMessageStatus.Sending) {
                    // Any other status, such as a successful send, leaves both indicators hidden.
                    chatSendProgress?.visible()
                }
            }
        }
    }

    internal fun bindUserInfo(userInfo: UserInfoBo?) {
        // A null userInfo changes nothing, so the defaults set in bindData remain.
        userInfo?.let {
            chatAvatar.loadUserAvatar(userInfo)
            chatUsername.text = userInfo.nickname
            // There are only two labels: teacher (班主任) or, in every other case, student (学生).
            if (userInfo.isUserTeacher()) {
                chatUserLabel.setBackgroundResource(R.drawable.chat_teacher_label_bg)
                chatUserLabel.text = "班主任"
            } else {
                chatUserLabel.setBackgroundResource(R.drawable.chat_student_label_bg)
                chatUserLabel.text = "学生"
            }
            chatAvatar.onClick(300) {
                UserDetailsActivity.launcher.start(chatAvatar.context, userInfo)
            }
        }
    }

    private fun showChatUserNameLabelData(message: TIMMessage) {
        val conversation = message.conversation
        // A null conversation has a null type, which is not C2C, so the name and label are shown.
        if (conversation?.type == TIMConversationType.C2C) {
            chatUserLabel.gone()
            chatUsername.gone()
        } else {
            chatUserLabel.visible()
            chatUsername.visible()
        }
    }
}
