/*
 * Wraps the IM SDK in one app-wide singleton. init registers the SDK config, the user listeners
 * and a message listener, and only in the main process. A connection callback then drives login,
 * which fetches a signature over HTTP before the SDK login. Incoming messages are first handled
 * in-app by type (system unread count, dialogs, profile refresh, log uploads) and then passed to
 * the registered OnNewMessageListener instances. Login and connection state are published through
 * LiveData fields, and isDoingLogin stops attempts from overlapping.
 */
package com.cyvaza.xuecheng.manager

import android.content.Context
import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.data.bo.im.CHAT_TYPE_UPLOAD_LIVE_ROOM_LOG
import com.cyvaza.xuecheng.data.bo.im.CHAT_TYPE_UPLOAD_RTC_LOG
import com.cyvaza.xuecheng.data.bo.im.CHAT_TYPE_USER_INFO_CHANGE
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.ImUserSign
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.message.MessageSessionBo
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.helper.LogWriter
import unnamed.LogFileUploadHelper
import unnamed.SystemDialogManager
import unnamed.SystemMessageManager
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupEventListener
import com.tencent.imsdk.TIMGroupTipsElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.session.SessionWrapper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import dorvalix.util.ktx.ext.toast

import timber.log.Timber

object IMManager {
    var IM_APPID = 1400278940
        private set
    var IM_APPID_DEBUG = 1400330902
        private set
    /**
     * Starts as IM_APPID, but init replaces it with the id stored by InstallSp before building the
     * SDK config, so the SDK receives the stored id.
     */
    private var IM_SDK_APP_ID = IM_APPID
    /**
     * Mirrors connectStatus and is written only by the connection listener, for callers that need
     * the state without observing.
     */
    var isConnected = false
    val connectStatus = MutableLiveData<Boolean>()
    /**
     * Starts as logged out so that login() can read its value with !!. Every change replaces the
     * whole IMLoginStatus object rather than changing it in place.
     */
    val loginStatus = MutableLiveData(IMLoginStatus(isLogin = false))
    val conversationChange = MutableLiveData<Boolean>()
    /**
     * Sum of unread counts over only the sessions that getConversationList keeps, so peers it
     * filters out never add to it.
     */
    val totalUnreadCount = MutableLiveData(0L)

    interface OnNewMessageListener {
        fun onNewMessage(msg: ChatMessage)
    }

    /**
     * Registered with the SDK by init. The type checks below are independent ifs, and after them
     * every message, special or not, is passed to the app-level listeners.
     */
    private val onNewMessageListener = object : TIMMessageListener {
        override fun onNewMessages(message: MutableList<TIMMessage>?): Boolean {
            Timber.d("onNewMessages: ${message?.size}")
            message?.forEach { elem ->
                val imMsg = ChatMessage(elem)
                LogWriter.saveImLog("收到消息: sender=${elem.sender} type=${imMsg.type}, data=${imMsg.originData}")
                // 系统消息特殊处理
                if (imMsg.type == 204) {
                    SystemMessageManager.updateSystemMessageUnreadCount()
                }
                // 系统弹窗: without its content the dialog is fetched by id
                if (imMsg.type == 207) {
                    imMsg.customMessage?.body?.let { body ->
                        val content = body.content
                        // The untyped content is written out with gGson and read back as
                        // SystemDialogBo, which turns its generic parsed form into the dialog
                        // model.
                        SystemDialogManager.onRecvSystemDialog(body.id, if (content == null) null else gGson.fromJson(gGson.toJson(content), SystemDialogBo::class.java))
                    }
                }
                // 用户信息变化
                if (imMsg.type == CHAT_TYPE_USER_INFO_CHANGE) {
                    UserInfoManager.updateSelfUserInfo()
                }
                // 上传直播间日志: the app's log files, under the notice's id
                if (imMsg.type == CHAT_TYPE_UPLOAD_LIVE_ROOM_LOG) {
                    // Nothing is uploaded when the notice has no id. Otherwise each log file is
                    // uploaded on its own, so two files mean two uploads under the same id.
                    imMsg.customMessage?.body?.id?.let { id ->
                        LogWriter.getLogFiles()?.forEach { LogFileUploadHelper.uploadLessonLogFile(id, it.absolutePath) }
                    }
                }
                // 上传RTC日志
                if (imMsg.type == CHAT_TYPE_UPLOAD_RTC_LOG) {
                    LogFileUploadHelper.uploadRtcLogFile()
                }
                // Runs last, so listeners get a message only after the type-specific handling
                // above has been started.
                mNewListenerList.forEach { listener ->
                    listener.onNewMessage(imMsg)
                }
            }
            return false
        }
    }
    /**
     * addNewMessageListener keeps this list free of duplicates, so each listener is called once
     * per message.
     */
    private val mNewListenerList = ArrayList<OnNewMessageListener>()

    /**
     * chatType uses the 1/2/3 codes of getTimChatType. An unknown code becomes Invalid, and that
     * value is passed to the SDK as it is.
     */
    fun getConversation(chatType: Int, chatPeer: String): TIMConversation {
        return TIMManager.getInstance().getConversation(getTimChatType(chatType), chatPeer)
    }

    // 1: 单聊, 2: 群聊, 3: 系统会话
    fun getTimChatType(chatType: Int): TIMConversationType {
        // Example: 2 gives Group, while 0 or 4 gives Invalid. getConversationList maps the other
        // way when it builds MessageSessionBo.
        return when (chatType) {
            1 -> TIMConversationType.C2C
            2 -> TIMConversationType.Group
            3 -> TIMConversationType.System
            else -> TIMConversationType.Invalid
        }
    }

    fun init(context: Context) {
        IM_SDK_APP_ID = InstallSp.getImAppid()
        // In any other process nothing is initialized, so no listener is registered there.
        if (SessionWrapper.isMainProcess(context)) {
            TIMManager.getInstance().run {
                val config = TIMSdkConfig(IM_SDK_APP_ID)
                config.enableLogPrint(false)
                    .setLogLevel(0)
                init(context, config)
                configUser()
                //添加新消息监听器
                removeMessageListener(onNewMessageListener)
                addMessageListener(onNewMessageListener)
            }
        }
    }

    fun addNewMessageListener(listener: OnNewMessageListener) {
        if (mNewListenerList.contains(listener)) {
            return
        }
        mNewListenerList.add(listener)
    }

    fun removeNewMessageListener(listener: OnNewMessageListener) {
        mNewListenerList.remove(listener)
    }

    @Deprecated(message = "过期api")
    fun addMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().addMessageListener(listener)
    }

    @Deprecated(message = "过期api")
    fun removeMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().removeMessageListener(listener)
    }

    /**
     * Builds a single TIMUserConfig with the status, connection, group and refresh listeners and
     * passes it to the SDK. init calls this right after SDK init. Group tips and refresh events
     * are only logged.
     */
    private fun configUser() {
        Timber.d("configUser")
        val config = TIMUserConfig()
        config.setUserStatusListener(object : TIMUserStatusListener {
            // A forced offline and an expired signature both show a toast and then end the app
            // session through LoginManager.logout.
            override fun onForceOffline() {
                Timber.d("onForceOffline")
                app.toast("登录失效，请重新登录")
                LoginManager.logout()
            }

            override fun onUserSigExpired() {
                Timber.d("onUserSigExpired")
                app.toast("登陆过期，请重新登录")
                LoginManager.logout()
            }
        }).setConnectionListener(object : TIMConnListener {
            // Every connection or reconnection retries login(). Its guards make this do nothing
            // when the user is already logged in or a login is already running.
            override fun onConnected() {
                Timber.d("onConnected")
                isConnected = true
                connectStatus.value = true
                login()
            }

            // Only connectivity is updated here, and loginStatus is left unchanged.
            override fun onDisconnected(code: Int, desc: String?) {
                Timber.d("onDisconnected code: $code , desc: $desc")
                isConnected = false
                connectStatus.value = false
            }

            override fun onWifiNeedAuth(name: String?) {
                Timber.d("onWifiNeedAuth")
            }

        }).setGroupEventListener(object : TIMGroupEventListener {
            override fun onGroupTipsEvent(elem: TIMGroupTipsElem?) {
                Timber.d("onGroupTipsEvent: ${elem?.tipsType}")
            }

        }).setRefreshListener(object : TIMRefreshListener {
            override fun onRefresh() {
                Timber.d("onRefresh")
            }

            override fun onRefreshConversation(conversation: MutableList<TIMConversation>?) {
                Timber.d("onRefreshConversation, conversation size: ${conversation?.size}")
            }
        })
        TIMManager.getInstance().setUserConfig(config)
    }

    /**
     * Must be called from a coroutine. The SDK read and the filtering run on the IO dispatcher,
     * and the list is returned only after the unread total has been posted on Main.
     */
    suspend fun getConversationList(): MutableList<MessageSessionBo> {
        Timber.d("getConversationList")
        val sessionList = mutableListOf<MessageSessionBo>()
        val icon = ""
        val nickname = ""
        withContext(Dispatchers.IO) {
            val conversationList = TIMManager.getInstance().conversationList
            Timber.d("getConversationList: ${conversationList.size}")
            conversationList.forEach { c ->
                val chatType = c.type
                val lastMessage = c.lastMsg
                val peer = c.peer
                // A conversation is skipped when its peer is empty, starts with AVC, or equals the
                // customer-service, course-adviser or admin id from AppSettingSp.
                if (TextUtils.isEmpty(peer)) {
                    return@forEach
                }
                // 过滤以AVC开头的会话
                if (peer.startsWith("AVC")) {
                    return@forEach
                }
                // 过滤客服，课程顾问，管理员
                if (TextUtils.equals(peer, AppSettingSp.INSTANCE.getCustomerService().toString())
                    || TextUtils.equals(peer, AppSettingSp.INSTANCE.getCourseAdviser().toString())
                    || TextUtils.equals(peer, AppSettingSp.INSTANCE.getImAdmin())
                ) {
                    return@forEach
                }
                val last = ChatMessage(lastMessage)
                // Maps SDK types back to the codes 1, 2 and 3. Any other type is dropped after a
                // log line.
                when (chatType) {
                    TIMConversationType.C2C -> {
                        Timber.d("一对一会话: $peer ")
                        sessionList.add(
                            MessageSessionBo(
                                1, peer, last,
                                c.unreadMessageNum, icon, nickname
                            )
                        )
                    }
                    TIMConversationType.Group -> {
                        Timber.d("群组会话: ${c.peer} ${c.groupName}")
                        sessionList.add(
                            MessageSessionBo(
                                2, peer, last,
                                c.unreadMessageNum, icon, nickname
                            )
                        )
                    }
                    TIMConversationType.System -> {
                        Timber.d("系统会话")
                        sessionList.add(
                            MessageSessionBo(
                                3, peer, last,
                                c.unreadMessageNum, icon, nickname
                            )
                        )
                    }
                    else -> {
                        Timber.d("其他会话")
                    }
                }
            }
            // Newest first by last-message timestamp. A session whose message or timestamp is null
            // compares as smallest and ends up last.
            if (sessionList.size > 1) {
                // 时间排序
                sessionList.sortByDescending { it.message?.message?.timestamp() }
            }
            // LiveData.value must be set on the main thread, which is why this switch happens.
            // Example: kept sessions with 2, 0 and 5 unread give a total of 7.
            withContext(Dispatchers.Main) {
                var count = 0L
                for (b in sessionList) {
                    count += b.unreadMessageNum
                }
                totalUnreadCount.value = count
            }
        }
        return sessionList
    }


    /**
     * Only a successful SDK logout resets loginStatus. On error the previous status stays and the
     * failure is only logged.
     */
    fun logout() {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onSuccess() {
                loginStatus.value = IMLoginStatus(isLogin = false)
            }

            override fun onError(code: Int, reason: String?) {
                Timber.d("logout error: $code $reason")
            }
        })
    }

    /**
     * Clears both the published status and the running flag, so the guards in login() let a new
     * attempt through even if an earlier one still looked active.
     */
    fun loginForce() {
        if (!LoginSp.isLogin()) {
            Timber.d("user no login")
            return
        }
        // 重置为未登录状态
        loginStatus.value = IMLoginStatus(isLogin = false)
        isDoingLogin = false
        login()
    }

    /**
     * Set when login() starts the signature request. It is cleared on every outcome: HTTP error,
     * exception in doImLogin, missing id or signature, and SDK success or failure.
     */
    var isDoingLogin: Boolean = false
    /**
     * Does nothing unless the app user is logged in, the IM side is not, and no attempt is
     * running. Otherwise it requests the IM signature and passes the result to doImLogin.
     */
    fun login() {
        Timber.d("login")
        if (!LoginSp.isLogin()) {
            Timber.d("user no login")
            return
        } else if (loginStatus.value!!.isLogin) {
            Timber.d("user is login")
            return
        } else if (isDoingLogin) {
            Timber.d("user is doing login")
            return
        }
        Timber.d("do login im")
        isDoingLogin = true
        val request = HttpRequest<HttpResult<ImUserSign>>()
        request.loader { RetrofitClient.getTencentApi().getImSign() }
        request.onSuccess {
            Timber.d("get login data success")
            // An exception thrown while starting the SDK login is caught here so that the flag
            // does not stay set.
            try {
                doImLogin(it.data)
            } catch (e: Exception) {
                e.printStackTrace()
                isDoingLogin = false
            }
        }
        request.onError { code, msg ->
            Timber.d("login error: $code , $msg")
            isDoingLogin = false
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Logs in with the app user's own uId, while signData.identifier is only logged. With an empty
     * uId or signature the SDK is never called and the status goes back to logged out.
     */
    private fun doImLogin(signData: ImUserSign) {
        val uIdStr: String? = UserInfoSp.INSTANCE.getUserInfo()?.uId?.toString()
        Timber.d("doImLogin: uIdStr: $uIdStr, identifier: ${signData.identifier}")
        if (uIdStr.isNullOrEmpty() || signData.sign.isNullOrEmpty()) {
            isDoingLogin = false
            loginStatus.value = IMLoginStatus(isLogin = false)
            return
        }
        TIMManager.getInstance()
            .login(uIdStr, signData.sign, object : TIMCallBack {
                override fun onSuccess() {
                    isDoingLogin = false
                    loginStatus.value = IMLoginStatus(isLogin = true)
                    Timber.d("doImLogin onSuccess")
                }

                override fun onError(code: Int, msg: String?) {
                    Timber.d("doImLogin onError: $code $msg")
                    isDoingLogin = false
                    loginStatus.value = IMLoginStatus(isLogin = false)
                    // After a failed login, local storage is still opened for the same user.
                    initStorage()
                }
            })
    }

    /**
     * Publishes a status that stays logged out in both outcomes. The two callbacks differ only in
     * the last constructor argument.
     */
    private fun initStorage() {
        val uIdStr: String? = UserInfoSp.INSTANCE.getUserInfo()?.uId.toString()
        TIMManager.getInstance().initStorage(uIdStr, object : TIMCallBack {
            override fun onSuccess() {
                Timber.d("initStorage: onSuccess")
                loginStatus.value = IMLoginStatus(false, true, true)
            }

            override fun onError(code: Int, msg: String?) {
                Timber.d("initStorage onError: $code $msg")
                loginStatus.value = IMLoginStatus(false, true, false)
            }
        })
    }

    /**
     * Compares with the customer-service id as a string. When none is configured the comparison is
     * with null and gives false.
     */
    fun isServiceChat(chatPeer: String): Boolean {
        return chatPeer == AppSettingSp.INSTANCE.getCustomerService()?.toString()
    }

    fun isCourseAdviserChat(chatPeer: String): Boolean {
        return chatPeer == AppSettingSp.INSTANCE.getCourseAdviser()?.toString()
    }

    fun isAdviserChat(chatPeer: String): Boolean {
        // Without a configured adviser the uId is null, and TextUtils.equals with the non-null
        // peer gives false.
        val uId = com.cyvaza.xuecheng.data.sp.UserConfigSp.INSTANCE.getUserConfig()?.adviser?.uId?.toString()
        return TextUtils.equals(chatPeer, uId)
    }

    fun getSpacialChatName(chatPeer: String): String? {
        // The customer-service check is made first, so it wins if a peer matches both. Any other
        // peer gives null.
        return if (isServiceChat(chatPeer)) "客服助手" else if (isCourseAdviserChat(chatPeer)) "课程顾问" else null
    }

}
