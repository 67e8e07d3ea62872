/*
 * Shows one instant-messaging conversation, single (chatType 1) or group (chatType 2), and lets
 * the user send text, course, image, video and voice messages into it. handleIntent resolves the
 * TIMConversation from the intent extras, loads the newest page of messages, marks the
 * conversation read and may send a course message. Scrolling to the top pages in older messages,
 * and both paths fill messageItems oldest first for the MultiTypeAdapter, which picks a binder per
 * item through ItemTypeResolver. Each outgoing message is appended on screen at once: text and
 * course messages are sent directly with callbacks that post to "chat_send_message_status", while
 * media messages are saved locally and queued in ChatUploadFileManager, whose results come back as
 * "send_upload_message" events. Incoming messages reach the screen through a listener registered
 * in onCreate and removed in onDestroy.
 */
package com.cyvaza.xuecheng.ui.activitys.im

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.base.BaseImageSelectActivity
import com.cyvaza.xuecheng.common.widget.CustomKeyboardLayout
import com.cyvaza.xuecheng.common.widget.CustomRecyclerView
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatGroupBo
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.im.createCourseMessage
import com.cyvaza.xuecheng.data.bo.im.createTextMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBoKt.createChatUploadImageTIMMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBoKt.createChatUploadVideoTIMMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUploadFileBoKt.createChatUploadVoiceTIMMessage
import com.cyvaza.xuecheng.data.bo.im.HighTextSendEvent
import com.cyvaza.xuecheng.data.sp.UserConfigSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.ui.activitys.account.UserDetailsActivity
import com.cyvaza.xuecheng.ui.activitys.camera.CameraActivity
import com.cyvaza.xuecheng.ui.activitys.camera.CameraDataInfo
import com.cyvaza.xuecheng.ui.activitys.im.widget.ChatBottomPanelLayout
import com.cyvaza.xuecheng.ui.activitys.im.widget.ChatEmojiPanel
import com.cyvaza.xuecheng.ui.activitys.im.widget.ChatVoiceRecordPanel
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMValueCallBack

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import com.cyvaza.xuecheng.utils.Logger
import unnamed.ViewIds
import com.cyvaza.xuecheng.data.http.request.CommonApiRequest
import com.cyvaza.xuecheng.manager.ChatVoicePlayManager
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.manager.ChatUploadFileManager
import com.cyvaza.xuecheng.manager.UserInfoManager
import com.cyvaza.xuecheng.manager.GroupInfoManager
import com.cyvaza.xuecheng.data.event.im.GroupSetDisturbStateEvent
import com.cyvaza.xuecheng.data.event.im.ChatUploadResultEvent
import unnamed.ConversationUtils
import unnamed.StorageUtils
import unnamed.PermissionUtils
import unnamed.UserSession
import com.drakeet.multitype.MultiTypeAdapter
import unnamed.KeyboardHelper
import unnamed.PanelSwitchHelper
import unnamed.ImageCompressor
import unnamed.CompressListener
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMCallBack
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftTextItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightTextItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatImageLeftItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatImageRightItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatVideoLeftItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatVideoRightItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftVoiceItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightVoiceItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatSystemTipItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupNoticeItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupNoticeItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupFileItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupFileItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupHomeworkItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupHomeworkItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatLeftGroupCourseStartItemViewBinder
import com.cyvaza.xuecheng.ui.activitys.im.adapter.ChatRightGroupCourseStartItemViewBinder
import unnamed.Type31MessageBinder

/**
 * The album path goes through BaseImageSelectActivity's openImageAlbum and onImageSelected, and
 * the camera path goes through its requestRecordVideoPermission and
 * doOnRecordVideoPermissionGranted.
 */
class ChatActivity : BaseImageSelectActivity<ChatMvpView, ChatViewModel>() {
    private val adapter = MultiTypeAdapter()

    // 1 为单聊，2 为群聊
    private var chatType = 1
    /**
     * Set in handleIntent from the "chat_peer" extra. For single chats and for service or adviser
     * peers it is also parsed with toInt, so in those cases it must hold a numeric id.
     */
    private lateinit var chatPeer: String
    /**
     * Resolved from chatType and chatPeer in handleIntent. Every load, send, save and read call
     * here goes through it, and incoming messages and events are matched against it.
     */
    private lateinit var timConversation: TIMConversation
    /**
     * Displayed items, oldest first: pages of history are inserted at index 0, and new or sent
     * messages are appended at the end.
     */
    private val messageItems = ArrayList<ChatMessage>()
    /**
     * Guards loadMessage against overlapping page requests; it is set before the request and
     * cleared on error or 50 ms after a page is applied.
     */
    private var isLoadingMessageBefore = false
    /**
     * Turns false once a page comes back empty or with fewer than 20 messages, and from then on no
     * more pages are requested.
     */
    private var isMoreMessage = true
    /**
     * Handler on the thread that creates the activity; it runs the delayed scroll to the bottom
     * and the delayed reset of the paging flag.
     */
    private val handler = Handler()
    /**
     * Timestamp of the last message passed to isShowAddTime, 0 before the first one; it carries
     * over from one loaded page to the next.
     */
    private var mTimestamp = 0L
    /**
     * Course from the "chat_course" extra, waiting to be sent after the first page loads; it is
     * cleared right after that check.
     */
    private var course : CourseInfoBo? = null

    override fun isHideKeyboardSmart(): Boolean {
        return false
    }


    /**
     * Profile for a single chat, handed to UserDetailsActivity from the toolbar icon; it stays
     * null until bindUserInfo receives a non-null profile.
     */
    private var userInfo : UserInfoBo? = null
    /**
     * Group of a group chat, set through bindGroupInfo; its isQuiet also follows
     * GroupSetDisturbStateEvent updates.
     */
    private var groupInfo : ChatGroupBo? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_chat
    }

    override fun initView() {
        findViewById<ImageView>(ViewIds.btnSend).apply {
            // The send, album and camera buttons each get their own listener that ignores repeat
            // clicks within 300 ms of the last accepted one.
            setOnClickListener(SendButtonClickListener(this, 300L, this@ChatActivity))
        }

        findViewById<ImageView>(ViewIds.btnImage).apply {
            setOnClickListener(ImageButtonClickListener(this, 300L, this@ChatActivity))
        }

        findViewById<ImageView>(ViewIds.btnCamera).apply {
            setOnClickListener(CameraButtonClickListener(this, 300L, this@ChatActivity))
        }

        checkRecordVoicePermissions()

        initBottomPanel()
        initAdapter()

        // Pages in older history whenever the scroll state changes while the top of the list is in
        // view.
        findViewById<CustomRecyclerView>(ViewIds.recyclerView).addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val lmr = recyclerView.layoutManager as LinearLayoutManager
                val position = lmr.findFirstCompletelyVisibleItemPosition()
                Logger.debug("position: $position")
                // findFirstCompletelyVisibleItemPosition gives 0 when the first item is fully
                // shown and -1 when no item is fully shown, and both cases start a load.
                if (position <= 0) {
                    // The anchor is the oldest item that has a TIMMessage, so the request asks for
                    // messages before everything already shown.
                    val message = getLastMessage()
                    if (message != null) {
                        loadMessage(message)
                    }
                }
            }
        })

        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            adapter = this@ChatActivity.adapter
        }
    }

    /**
     * Runs from initData and again from onNewIntent, so it rebinds the conversation, title,
     * toolbar and message list to whatever the intent names.
     */
    private fun handleIntent(intent: Intent) {
        // The extras are the ones written by launchChat and launchAdviserChat; a missing
        // "chat_type" falls back to a single chat.
        chatType = intent.getIntExtra("chat_type", 1)
        chatPeer = intent.getStringExtra("chat_peer")
        course = intent.getParcelableExtra("chat_course")
        Logger.debug("course: $course")
        // Must be set before the calls below, because initUserInfo, getMessage, initTopBar and
        // checkServiceOpen all read the conversation or the peer.
        timConversation = IMManager.getConversation(chatType, chatPeer)

        Logger.debug("chatType: ${chatType}, chatPeer: $chatPeer")
        initUserInfo()
        // A null anchor asks for the newest page of 20.
        getMessage(null, object : TIMValueCallBack<List<TIMMessage>?> {
            override fun onError(code: Int, desc: String?) {
                Logger.debug("获取消息错误")
            }

            // The SDK delivers the newest message first. Inserting each item at 0 turns the list
            // into oldest-first order; chatMessage is the first shown item in SDK order, the
            // newest, which the course check below compares with.
            override fun onSuccess(result: List<TIMMessage>?) {
                // Marks the conversation read as soon as the first page arrives, whatever its
                // size.
                setMessageRead(result)

                // Clears before refilling, so a second handleIntent from onNewIntent does not
                // stack pages.
                messageItems.clear()

                var chatMessage : ChatMessage? = null
                result?.forEach {
                    // isShowAddTime runs for every SDK message, shown or not, so mTimestamp
                    // follows the SDK order. Only items whose isShowMessage is true are kept.
                    val item = ChatMessage(it, isShowAddTime(it))
                    if (item.isShowMessage()) {
                        if (chatMessage == null) chatMessage = item
                        messageItems.add(0, item)
                    }
                }
                adapter.notifyDataSetChanged()
                scrollRecyclerViewToBottom()

                // Sends the pending course unless the newest shown message already carries the
                // same course. Example: with a course of productId 7, a newest message holding a
                // course with productId 7 sends nothing; productId 9, a plain text message, or no
                // messages at all sends a new course message.
                if (course != null) {
                    val body = chatMessage?.messageBody
                    val courseInfo = body?.course

                    if (chatMessage == null || body == null || courseInfo == null
                        || course!!.productId != courseInfo.productId
                    ) {
                        sendCourseMessage(course!!)
                    }

                    // Cleared in both outcomes, so the course is sent at most once per intent.
                    course = null
                }
            }
        })

        // These run right after the request is issued and do not wait for the messages to arrive.
        initTopBar()
        checkServiceOpen()

    }

    /**
     * Each observer takes this activity as its lifecycle owner, so it goes away with the activity.
     */
    override fun initData(savedInstanceState: Bundle?) {
        handleIntent(intent)

        LiveEventBus.get("chat_send_message_status", TIMMessage::class.java)
            .observe(this, Observer {
                // Send results for text and course messages arrive here; only a message of this
                // conversation triggers a redraw, which shows its new send state.
                if (it != null && ConversationUtils.isMessageOfConversation(it, timConversation)) {
                    adapter.notifyDataSetChanged()
                }
            })

        // A text with extra attributes posted from elsewhere is sent into the conversation
        // currently open; no conversation check is made here.
        LiveEventBus.get("chat_send_message", HighTextSendEvent::class.java).observe(this, Observer {
            sendTextMessage(it.text, it.high.attr)
        })

        // Upload results for image, video and voice messages are matched by msgId, and the
        // matching item re-parses its message before the list is redrawn.
        LiveEventBus.get("send_upload_message", ChatUploadResultEvent::class.java).observe(this, Observer {
            val conversation = it.timMessage.conversation
            if (ConversationUtils.isSameConversation(conversation, timConversation)) {
                Logger.debug("同一个会话")
                // Every item with the same msgId is re-parsed, and each one is followed by a full
                // redraw.
                for (msg in messageItems) {
                    if (TextUtils.equals(msg.msgId, it.msgId)) {
                        Logger.debug("parseMessage")
                        msg.parseMessage()
                        adapter.notifyDataSetChanged()
                    }
                }
            } else {
                Logger.debug("不是同一个会话")
            }
        })

        LiveEventBus.get("group_set_disturb_state_event", GroupSetDisturbStateEvent::class.java)
            .observe(this, Observer {
                // The new mute state is taken only in a group chat whose cached group matches the
                // event's imGroup.
                if (chatType == 2 && groupInfo != null && groupInfo?.imGroup == it.imGroup) {
                    groupInfo?.isQuiet = it.isQuiet
                    setNotDisturbData(it.isQuiet)
                }
            })

        // Binds the list to the adapter; pages and appended messages later change messageItems and
        // call notifyDataSetChanged.
        adapter.items = messageItems
        adapter.notifyDataSetChanged()
    }

    /**
     * Shows cached data at once, then replaces it with the result of a coroutine lookup on the
     * main dispatcher. The bind methods ignore null, so a missing result keeps the cached data.
     */
    private fun initUserInfo() {
        if (TextUtils.isEmpty(chatPeer)) return

        // chatType 1 looks up a user by numeric id and chatType 2 looks up a group by the peer
        // string; any other value loads nothing.
        if (chatType == 1) {
            val info = UserInfoManager.getUserInfoFromCache(chatPeer.toInt())
            bindUserInfo(info)
            launch(Dispatchers.Main) {
                val user = UserInfoManager.getUserInfo(chatPeer.toInt(),  true)
                bindUserInfo(user)
            }

        } else if (chatType == 2) {
            val group = GroupInfoManager.getGroupFromCache(chatPeer)
            bindGroupInfo(group)

            launch(Dispatchers.Main) {
                val info = GroupInfoManager.getGroup(chatPeer, true)
                if (info != null) {
                    bindGroupInfo(info)
                }
            }
        }
    }

    /**
     * A special title from IMManager takes priority over the nickname, and the profile is stored
     * either way for the details screen.
     */
    private fun bindUserInfo(userInfoBo: UserInfoBo?) {
        if (userInfoBo != null) {
            setTitle(getSpacialTitle()?: userInfoBo.nickname)
            userInfo = userInfoBo
        }
    }

    /**
     * The course card is appended at once, before the send finishes; SendCourseCallback later
     * posts the result to "chat_send_message_status".
     */
    private fun sendCourseMessage(c: CourseInfoBo) {
        Logger.debug("发送课程消息")
        val message = createCourseMessage(c)
        timConversation.sendMessage(message, SendCourseCallback(message))
        // Flags IMManager.conversationChange, as sendTextMessage and a successful setMessageRead
        // also do.
        IMManager.conversationChange.value = true
        addMessageToLast(message)
    }

    /**
     * Works like bindUserInfo, but uses the group name and also refreshes the mute icon from
     * isQuiet.
     */
    private fun bindGroupInfo(groupBo : ChatGroupBo?) {
        if (groupBo != null) {
            setTitle(getSpacialTitle()?: groupBo.name)
            groupInfo = groupBo
            setNotDisturbData(groupBo.isQuiet)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful result carrying the camera request code is turned into CameraDataInfo.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == CAMERA_INTENT_CODE) {
            val info = CameraActivity.companion.getCameraDataInfo(data)
            onGetCameraData(info)
        }
    }

    /**
     * Camera images go straight to sendImageMessage without compression, unlike album picks.
     * Videos carry a thumbnail path and a duration in milliseconds, and the path matching the
     * reported kind must be non-null.
     */
    private fun onGetCameraData(dataInfo: CameraDataInfo) {
        Logger.print("相机返回数据：${dataInfo}")
        if (dataInfo.isImage()) {
            sendImageMessage(dataInfo.imagePath!!)
        } else if (dataInfo.isVideo()) {
            sendVideoMessage(dataInfo.videoPath!!, dataInfo.thumbPath!!, dataInfo.durationMs)
        }
    }

    /**
     * The time-label flag is computed before the add, because isShowTime compares the message with
     * the current last item.
     */
    private fun addMessageToLast(timMessage: TIMMessage)  {
        messageItems.add(ChatMessage(timMessage, isShowTime(timMessage)))
        adapter.notifyDataSetChanged()
        scrollRecyclerViewToBottom()
    }

    /**
     * Back first closes a visible bottom panel, and only a press while the panel is hidden leaves
     * the screen.
     */
    override fun onBackPressed() {
        if (isBottomPanelShowing()) {
            hideBottomPanel()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The listener is added here and removed in onDestroy, so new messages reach this screen only
     * while it exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IMManager.addMessageListener(onNewMessageListener)
    }

    /**
     * Both branches ask for 20 messages before lastMsg, the page size that loadMessage checks
     * against. Single chats read only the local store, while group chats call getMessage.
     */
    private fun getMessage(lastMsg: TIMMessage?, callback: TIMValueCallBack<List<TIMMessage>?>) {
        if (chatType == 1) {
            timConversation.getLocalMessage(20, lastMsg, callback)
        } else {
            timConversation.getMessage(20, lastMsg, callback)
        }
    }

    /**
     * handleIntent then reloads the peer, messages and toolbar for the new intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent!!)
    }

    /**
     * Voice, image and video sends share one order: check the file, build the message, save it
     * locally under the current user's id, append it, then queue its upload. A missing file drops
     * the send with only a log line.
     */
    private fun sendVoiceMessage(path: String, duration: Long) {
        Logger.debug("sendVoiceMessage: path=$path duration=$duration")

        if (!StorageUtils.isValidFile(path)) {
            Logger.debug("file not found: $path")
            return
        }

        val message = createChatUploadVoiceTIMMessage(path, duration)
        // Requires a logged-in user in UserInfoSp; the !! throws otherwise.
        val saveResult =
            timConversation.saveMessage(message, UserInfoSp.INSTANCE.getUserInfo()!!.uId.toString(), true)
        Logger.debug("saveResult: $saveResult")

        addMessageToLast(message)

        // 添加上传任务
        ChatUploadFileManager.addUploadTask(message)
    }

    /**
     * Builds and sends the text, then clears the input and appends the message. If any step
     * throws, the rest are skipped and the error is printed, so the input keeps its text.
     */
    private fun sendTextMessage(text: String, attr: String? = null) {
        try {
            val message = createTextMessage(text, attr)
            // SendTextCallback posts the send result to "chat_send_message_status", which redraws
            // the list.
            timConversation.sendMessage(message, SendTextCallback(message))

            findViewById<EditText>(ViewIds.edtMessage).setText("")
            IMManager.conversationChange.value = true

            addMessageToLast(message)

        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    /**
     * An album pick with a valid path is compressed before sending; any other path is dropped.
     */
    override fun onImageSelected(path: String?) {
        super.onImageSelected(path)

        if (path != null && StorageUtils.isValidFile(path)) {
            compressImage(path)
        }
    }

    /**
     * On success the compressed file is sent as an image message; on error a toast shows the error
     * text.
     */
    private fun compressImage(path: String) {
        ImageCompressor.with(this).apply {
            load(path)
            setCompressListener(object: CompressListener {
                override fun onStart() {
                }

                override fun onSuccess(file: File?) {
                    Logger.debug("compressImage onSuccess: ${file?.absoluteFile}")
                    if (file != null) {
                        sendImageMessage(file.absolutePath)
                    }
                }

                override fun onError(throwable: Throwable?) {
                    showToast("图片错误: ${throwable?.message}")
                }
            })
            ignoreBy(100)
            // ImageFileFilter passes only paths that StorageUtils reports as valid files.
            filter(ImageFileFilter)
            launch()
        }
    }

    /**
     * Both the video and its thumbnail must exist; otherwise nothing is sent or logged.
     */
    private fun sendVideoMessage(videoPath: String, thumbPath: String, durationMs: Int) {
        if (!StorageUtils.isValidFile(videoPath)) return
        if (!StorageUtils.isValidFile(thumbPath)) return

        val message = createChatUploadVideoTIMMessage(videoPath, thumbPath, durationMs)
        val saveResult =
            timConversation.saveMessage(message, UserInfoSp.INSTANCE.getUserInfo()!!.uId.toString(), true)

        addMessageToLast(message)

        Logger.debug("saveResult：${saveResult}")

        ChatUploadFileManager.addUploadTask(message)
    }

    /**
     * The list only decides whether to mark anything, because setReadMessage receives null rather
     * than one of these messages. When called from the new-message listener,
     * notifyConversationChange is false, so those read marks do not flag
     * IMManager.conversationChange.
     */
    private fun setMessageRead(list: List<TIMMessage>?, notifyConversationChange: Boolean = true) {
        if (list == null) {
            return
        }

        Logger.debug("设置所有消息已读")

        timConversation.setReadMessage(null, object : BaseTIMCallBack(),
            TIMCallBack {
            override fun _onError(code: Int, desc: String) {
                Logger.debug("设置所有消息已读失败：$code $desc")
            }

            override fun onSuccess() {
                Logger.debug("设置所有消息已读成功")
                if (notifyConversationChange) {
                    IMManager.conversationChange.value = true
                }
            }
        })
    }

    /**
     * For appended messages: a time label shows when the message is more than 60 apart from the
     * current last item's timestamp, and never for the first item. Example: a last item at 1000
     * and a new message at 1061 give true; a new message at 1060 gives false.
     */
    private fun isShowTime(mMessage: TIMMessage): Boolean {
        if (messageItems.isEmpty()) {
            return false
        }

        // An item without a TIMMessage gives a null timestamp, which shows no label.
        val lastTs = messageItems[messageItems.size - 1].message?.timestamp()
        return if (lastTs != null) {
            Math.abs(mMessage.timestamp() - lastTs) > 60
        } else {
            false
        }
    }

    /**
     * For loaded pages: each message is compared with the one passed just before it, which in the
     * SDK's newest-first order is its newer neighbour. Example: starting from mTimestamp 0,
     * messages at 2000, 1990 and 1900 give false (no previous message), false (10 apart) and true
     * (90 apart).
     */
    private fun isShowAddTime(mMessage: TIMMessage): Boolean {
        val isShowTime: Boolean = if (mTimestamp > 0) {
            Math.abs(mMessage.timestamp() - mTimestamp) > 60
        } else {
            false
        }
        // Updated on every call, so the next comparison always uses this message.
        mTimestamp = mMessage.timestamp()
        return isShowTime
    }

    /**
     * Loads the page before lastMsg and puts it in front of the list, keeping the view on the item
     * that was at the top.
     */
    private fun loadMessage(lastMsg: TIMMessage) {
        // Returns early while a page is in flight or after the last page has been reached.
        if (isLoadingMessageBefore) return
        if (!isMoreMessage) return

        isLoadingMessageBefore = true

        getMessage(lastMsg, object : TIMValueCallBack<List<TIMMessage>?> {
            override fun onError(code: Int, desc: String?) {
                Logger.debug("获取消息错误")
                // On error the loading flag is cleared, so a later scroll at the top can load
                // again.
                isLoadingMessageBefore = false
            }

            override fun onSuccess(result: List<TIMMessage>?) {

                // A null or empty result ends paging.
                if (result == null || result.isEmpty()) {
                    isMoreMessage = false
                    return
                }

                val addItems = ArrayList<ChatMessage>()
                // A full page of 20 leaves paging on; a page of 13, for example, marks the end.
                isMoreMessage = result.size == 20
                // addItems is built in oldest-first order, and the time flags continue from the
                // mTimestamp left by the previous page.
                result.forEach {
                    val item = ChatMessage(it, isShowAddTime(it))
                    if (item.isShowMessage()) {
                        addItems.add(0, item)
                    }
                }

                val addSize = addItems.size
                // Inserting at 0 puts the older page before everything already shown, so
                // messageItems stays oldest first.
                messageItems.addAll(0, addItems)
                adapter.notifyDataSetChanged()

                // Scrolling to addSize, the old first item's new index, keeps the view where it
                // was instead of jumping to the newly inserted top.
                findViewById<RecyclerView>(ViewIds.recyclerView).let {
                    (it.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(addSize, 0)
                }

                // The flag stays set for 50 ms after the list is repositioned, so any scroll
                // callback in that window returns without loading.
                handler.postDelayed({ isLoadingMessageBefore = false }, 50)
            }
        })
    }

    /**
     * isQuiet 1 shows the mute icon on the toolbar's right side; any other value passes 0 as the
     * icon.
     */
    private fun setNotDisturbData(isQuiet: Int) {
        val icon = if (isQuiet == 1)
            R.drawable.msg_ic_notice_close_gray else 0
        getToolbar()?.setDrawableBoundRight(icon)
    }

    /**
     * Both the compressed album image and the camera image end up here.
     */
    private fun sendImageMessage(path: String) {
        if (!StorageUtils.isValidFile(path)) {
            Logger.debug("file not found: $path")
            return
        }

        val message = createChatUploadImageTIMMessage(path)
        val saveResult =
            timConversation.saveMessage(message, UserInfoSp.INSTANCE.getUserInfo()!!.uId.toString(), true)
        Logger.debug("saveResult: $saveResult")

        addMessageToLast(message)

        // 添加上传任务
        ChatUploadFileManager.addUploadTask(message)
    }

    /**
     * Requests the recording permission only when hasRecordAndStoragePermission is false; the
     * voice panel's record click requests it again regardless.
     */
    private fun checkRecordVoicePermissions() {
        if (!PermissionUtils.hasRecordAndStoragePermission(this)) {
            requestRecordVoicePermission()
        }
    }

    /**
     * For peers that IMManager marks as service or adviser chats, serviceMsgOpen is called with
     * the peer parsed as an Int.
     */
    private fun checkServiceOpen() {
        if (IMManager.isServiceChat(chatPeer) || IMManager.isAdviserChat(chatPeer)) {
            CommonApiRequest.serviceMsgOpen(chatPeer.toInt())
        }
    }

    /**
     * Walks from the front, so the result is the oldest item that has a TIMMessage, or null when
     * no item has one.
     */
    private fun getLastMessage(): TIMMessage? {
        if (messageItems.size > 0) {
            for (i in messageItems) {
                val message = i.message
                if (message != null) {
                    return message
                }
            }
        }

        return null
    }

    /**
     * A non-null name from IMManager overrides the profile and group names, and in initTopBar it
     * also leaves out the details icon.
     */
    private fun getSpacialTitle(): String? {
        return IMManager.getSpacialChatName(chatPeer)
    }

    private fun hideBottomPanel() {
        findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).hidePanel()
    }

    private fun initAdapter() {
        // One item class is linked to 18 binders, and ItemTypeResolver picks one per item from its
        // type and isSelf; every class the resolver returns has to be registered here.
        adapter.register(ChatMessage::class)
            .to(
                ChatLeftTextItemViewBinder(), ChatRightTextItemViewBinder(),
                ChatImageLeftItemViewBinder(), ChatImageRightItemViewBinder(),
                ChatLeftVoiceItemViewBinder(), ChatRightVoiceItemViewBinder(),
                ChatVideoLeftItemViewBinder(), ChatVideoRightItemViewBinder(),
                ChatSystemTipItemViewBinder(),
                ChatLeftGroupNoticeItemViewBinder(), ChatRightGroupNoticeItemViewBinder(),
                ChatLeftGroupFileItemViewBinder(), ChatRightGroupFileItemViewBinder(),
                ChatLeftGroupHomeworkItemViewBinder(), ChatRightGroupHomeworkItemViewBinder(),
                ChatLeftGroupCourseStartItemViewBinder(), ChatRightGroupCourseStartItemViewBinder(),
                Type31MessageBinder()
            )
            .withKotlinClassLinker(ItemTypeResolver)
    }

    private fun initBottomPanel() {
        findViewById<ChatEmojiPanel>(ViewIds.emojiPanel)
            .emojiInputListener = object : ChatEmojiPanel.OnEmojiInputListener {
                // Inserts the emoji at the cursor only when the cursor is strictly inside the
                // text; otherwise it appends the emoji. Example: "abc" with the cursor at 1 gives
                // "a", then the emoji, then "bc"; a cursor at 0 or 3 appends after "c".
                override fun onEmojiInput(emojiIcon: String) {
                    val index = findViewById<EditText>(ViewIds.edtMessage).selectionStart
                    if (index > 0 && index < findViewById<EditText>(ViewIds.edtMessage).text.toString().length) {
                        findViewById<EditText>(ViewIds.edtMessage).text.insert(index, emojiIcon)
                    } else {
                        findViewById<EditText>(ViewIds.edtMessage).append(emojiIcon)
                    }
                }
            }

        // Hands the voice and emoji buttons and their panels to the bottom panel, which switches
        // between them.
        findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).initPanelButtons(
            findViewById<ImageView>(ViewIds.btnVoice),
            findViewById<ChatVoiceRecordPanel>(ViewIds.voicePanel),
            findViewById<ImageView>(ViewIds.btnEmoji),
            findViewById<ChatEmojiPanel>(ViewIds.emojiPanel)
        )
        findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).setOnSendVoiceListener(object :
            ChatVoiceRecordPanel.OnSendVoiceListener {
            // Tapping record asks for the permission again; finished recordings come back through
            // onSendVoice as a path and a duration.
            override fun onRecordClick() {
                requestRecordVoicePermission()
            }

            override fun onSendVoice(path: String, duration: Long) {
                sendVoiceMessage(path, duration)
            }
        })

        //  软键盘监听
        KeyboardHelper.attach(this, findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel), EmptyKeyboardCallback())

        PanelSwitchHelper.attach(findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel), findViewById<ImageView>(ViewIds.btnVoice))
        PanelSwitchHelper.attach(findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel), findViewById<ImageView>(ViewIds.btnEmoji))

        val layout = findViewById<CustomKeyboardLayout>(ViewIds.customKeyboardLayout)
        // The bottom panel is told about every keyboard change, and an opening keyboard also
        // scrolls the list to its last item.
        layout.setKeyboardListener(object: CustomKeyboardLayout.KeyboardListener {
            override fun onKeyboardChanged(isShow: Boolean, keyboardHeight: Int) {
                findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).setKeyboardShow(isShow)
                if (isShow) {
                    scrollRecyclerViewToBottom()
                }
            }
        })

        // A true flag from the emoji or voice button scrolls to the bottom and focuses the input.
        findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).setOnBtnEmojiClick {
            if (it) {
                scrollRecyclerViewToBottom()
                findViewById<EditText>(ViewIds.edtMessage).requestFocus()
            }
        }

        findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).setOnBtnVoiceClick {
            if (it) {
                scrollRecyclerViewToBottom()
                findViewById<EditText>(ViewIds.edtMessage).requestFocus()
            }
        }
    }

    /**
     * With a special title only the title is set. Otherwise the toolbar gets one details icon:
     * single chats open the user's details with the current profile, which may be null, and group
     * chats open the group details, fetching the group first when none is cached.
     */
    private fun initTopBar() {
        val specialTitle = getSpacialTitle()
        if (specialTitle != null) {
            setTitle(specialTitle)
        } else {
            // Existing right-side items are removed first, so repeated handleIntent calls do not
            // add duplicate icons.
            getToolbar()
                ?.rightMenuContainer
                ?.removeAllViews()
            getToolbar()
                ?.addRightIconItem(
                    R.drawable.navbar_msg_ic_data,
                    View.OnClickListener {
                        if (chatType == 1) {
                            UserDetailsActivity.launcher.start(this, userInfo)
                        } else if (groupInfo != null) {
                            ChatClassDetailActivity.start(this, groupInfo!!)
                        } else {
                            // The fetched group is also bound, which updates the title and the
                            // mute icon before the details open.
                            launch(Dispatchers.Main) {
                                val group = GroupInfoManager.getGroup(chatPeer)
                                if (group != null) {
                                    bindGroupInfo(group)
                                    ChatClassDetailActivity.start(this@ChatActivity, group)
                                }
                            }
                        }
                    }
                )
        }
    }

    /**
     * Only View.VISIBLE counts as showing.
     */
    private fun isBottomPanelShowing(): Boolean {
        return findViewById<ChatBottomPanelLayout>(ViewIds.bottomPanel).visibility == View.VISIBLE
    }

    /**
     * The target index is read when the 100 ms delay ends, so items added in the meantime are
     * included.
     */
    private fun scrollRecyclerViewToBottom() {
        handler.postDelayed({
            findViewById<CustomRecyclerView>(ViewIds.recyclerView)
                .scrollToPosition(messageItems.size - 1)
        }, 100)
    }

    /**
     * Appends each incoming message of this conversation and marks the batch read in one call.
     * Messages for other conversations are ignored, and an exception on one message is printed
     * without stopping the rest.
     */
    private val onNewMessageListener = object : TIMMessageListener {
        override fun onNewMessages(list: List<TIMMessage>?): Boolean {
            val msgs = ArrayList<TIMMessage>()

            if (list != null) {
                for (msg in list) {
                    try {
                        val conversation = msg.conversation
                        if (ConversationUtils.isSameConversation(conversation, timConversation)) {
                            msgs.add(msg)
                            addMessageToLast(msg)
                        }
                    } catch (t: Throwable) {
                        t.printStackTrace()
                    }
                }
            }

            if (msgs.isNotEmpty()) {
                setMessageRead(msgs, false)
            }


            return true
        }
    }

    /**
     * The camera opens here once the permission requested by the camera button has been granted.
     */
    override fun doOnRecordVideoPermissionGranted() {
        super.doOnRecordVideoPermissionGranted()
        CameraActivity.companion.startFromActivity(this)
    }

    override fun providerVMClass() = ChatViewModel::class.java

    /**
     * Stops voice playback and removes the message listener before the base class tears down.
     */
    override fun onDestroy() {
        ChatVoicePlayManager.stopOrCancel()
        IMManager.removeMessageListener(onNewMessageListener)
        super.onDestroy()
    }

    /**
     * 创建一个同步的简洁的点击事件监听器，解决快速点击问题（间隔时间内只响应第一次点击事件）
     */
    private class SendButtonClickListener(
        private val targetView: View,
        private val delayMs: Long,
        private val chatActivity: ChatActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The tag holds the time of the last accepted click, and an unset tag counts as 0, so
            // the first click always passes. Example: with a click accepted at 1000 ms, a click at
            // 1200 is ignored (200 < 300), and one at 1350 passes and becomes the new mark.
            val clickTag: Any = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (clickTag is Long && delayMs <= (System.currentTimeMillis() - clickTag)) {
                // 事件触发成功
                targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                with(targetView as ImageView) {
                    chatActivity.findViewById<EditText>(ViewIds.edtMessage).apply {
                        val content = this.text.toString()
                        // Input made only of whitespace is not sent.
                        if (!content.isBlank()) {
                            chatActivity.sendTextMessage(content)
                        }
                    }
                }
            } else {
                // 事件未触发
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒" )
            }
        }
    }

    /**
     * 创建一个同步的简洁的点击事件监听器，解决快速点击问题（间隔时间内只响应第一次点击事件）
     */
    private class ImageButtonClickListener(
        private val targetView: View,
        private val delayMs: Long,
        private val chatActivity: ChatActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            // Uses the same 300 ms tag guard as the send button, and an accepted click opens the
            // album from the base class.
            val clickTag: Any = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (clickTag is Long && delayMs <= (System.currentTimeMillis() - clickTag)) {
                // 事件触发成功
                targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                with(targetView as ImageView) {
                    chatActivity.openImageAlbum()
                }
            } else {
                // 事件未触发
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒" )
            }
        }
    }

    /**
     * Uses the same 300 ms click guard as the other buttons. It opens the camera when storage,
     * camera and audio permissions are granted; otherwise it requests them, and
     * doOnRecordVideoPermissionGranted opens the camera after a grant.
     */
    private class CameraButtonClickListener(
        private val targetView: View,
        private val delayMs: Long,
        private val chatActivity: ChatActivity
    ) : View.OnClickListener {

        override fun onClick(v: View?) {
            val clickTag: Any = targetView.getTag(R.id.view_quick_click_tag) ?: 0L
            if (clickTag is Long && delayMs <= (System.currentTimeMillis() - clickTag)) {
                // 事件触发成功
                targetView.setTag(R.id.view_quick_click_tag, System.currentTimeMillis())
                with(targetView as ImageView) {
                    if (PermissionUtils.hasStorageCameraAndAudio(chatActivity)) {
                        CameraActivity.companion.startFromActivity(chatActivity)
                    } else {
                        chatActivity.requestRecordVideoPermission()
                    }
                }
            } else {
                // 事件未触发
                Log.d("View.onClick", "事件未触发：点击事件 View 的 Tag 不是 Long 型，或者连续点击小于 $delayMs 毫秒" )
            }
        }
    }

    companion object {
        /**
         * Request code under which onActivityResult accepts camera data.
         */
        private const val CAMERA_INTENT_CODE = 3183

        /**
         * An empty uid opens nothing. FLAG_ACTIVITY_CLEAR_TOP removes the activities above an
         * existing ChatActivity in the task.
         */
        fun launchChat(
            context: Context,
            chatType: Int,
            chatUid: String?,
            course: CourseInfoBo? = null
        ) {
            if (TextUtils.isEmpty(chatUid)) {
                return
            }

            Bundle().apply bundle@{
                putInt("chat_type", chatType)
                putString("chat_peer", chatUid)
                putParcelable("chat_course", course)
                context.startActivity(Intent(context, ChatActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtras(this@bundle)
                })
            }
        }

        fun launchAdviserChat(
            context: Context,
            course: CourseInfoBo? = null
        ) {
            // Adviser chats are single chats whose peer is the adviser's uId from the stored user
            // config; a missing adviser emits a logout event instead of opening the chat.
            var uid = UserConfigSp.INSTANCE.getUserConfig()?.adviser?.uId?.toString() ?: ""
            if (TextUtils.isEmpty(uid)) {
                UserSession.emitLogoutEvent()
                return
            }

            Bundle().apply bundle@{
                putInt("chat_type", 1)
                putString("chat_peer", uid)
                putParcelable("chat_course", course)
                context.startActivity(Intent(context, ChatActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    putExtras(this@bundle)
                })
            }
        }
    }
}
