package unnamed

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.im.ImUserSign
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.message.MessageSessionBo
import com.cyvaza.xuecheng.data.bo.message.SystemDialogBo
import com.cyvaza.xuecheng.data.bo.message.UserDiagnosisChangeBo
import com.cyvaza.xuecheng.data.bo.message.UserTaskChangeBo
import com.cyvaza.xuecheng.data.http.RetrofitClient
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.InstallSp
import com.cyvaza.xuecheng.data.sp.LoginSp
import com.cyvaza.xuecheng.data.sp.UserConfigSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConnListener
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
import com.tencent.imsdk.TIMGroupEventListener
import com.tencent.imsdk.TIMGroupTipsElem
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessageListener
import com.tencent.imsdk.TIMRefreshListener
import com.tencent.imsdk.TIMSdkConfig
import com.tencent.imsdk.TIMUserConfig
import com.tencent.imsdk.TIMUserStatusListener
import com.tencent.imsdk.session.SessionWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * im管理类
 */
object IMManager {

    val IM_APPID: Int = 1400278940
    val IM_APPID_DEBUG: Int = 1400330902
    private var IM_SDK_APP_ID: Int = IM_APPID

    var isDoingLogin = false
    var isConnected = false

    val connectStatus = MutableLiveData<Boolean>()
    val loginStatus = MutableLiveData(IMLoginStatus(false))
    val conversationChange = MutableLiveData<Boolean>()
    val totalUnreadCount = MutableLiveData(0L)

    fun getConversation(chatType: Int, chatPeer: String): TIMConversation {
        val timChatType = getTimChatType(chatType)
        val conversation = TIMManager.getInstance().getConversation(timChatType, chatPeer)
        return conversation
    }

    fun getTimChatType(chatType: Int): TIMConversationType {
        // Maps the app's chat type codes to the SDK type; any code other than 1, 2 or 3 gives
        // Invalid.
        when (chatType) {
            1 -> {
                return TIMConversationType.C2C
            }
            2 -> {
                return TIMConversationType.Group
            }
            3 -> {
                return TIMConversationType.System
            }
        }
        return TIMConversationType.Invalid
    }

    suspend fun getConversationList(): List<MessageSessionBo> {
        Logger.d("getConversationList")
        val list = ArrayList<MessageSessionBo>()
        withContext(Dispatchers.IO) {
            val tIMManager = TIMManager.getInstance()
            val mConversationList = tIMManager.getConversationList()
            Logger.d("getConversationList: ${mConversationList.size}")
            for (conversation in mConversationList) {
                val type = conversation.type
                val lastMsg = conversation.lastMsg
                val peer = conversation.peer
                if (TextUtils.isEmpty(peer)) {
                    continue
                }
                //过滤会话
                if (peer.contains("AVC") || TextUtils.equals(peer, AppSettingSp.INSTANCE.customerService.toString())
                    || TextUtils.equals(peer, AppSettingSp.INSTANCE.courseAdviser.toString())
                    || TextUtils.equals(peer, AppSettingSp.INSTANCE.imAdmin)
                ) {
                    continue
                }
                val chatMessage = ChatMessage(lastMsg)
                if (type == TIMConversationType.C2C) {
                    Logger.d("一对一会话: $peer ")
                    list.add(MessageSessionBo(1, peer, chatMessage, conversation.unreadMessageNum, "", ""))
                } else if (type == TIMConversationType.Group) {
                    Logger.d("群组会话: ${conversation.peer} ${conversation.groupName}")
                    list.add(MessageSessionBo(2, peer, chatMessage, conversation.unreadMessageNum, "", ""))
                } else if (type == TIMConversationType.System) {
                    Logger.d("系统会话")
                    list.add(MessageSessionBo(3, peer, chatMessage, conversation.unreadMessageNum, "", ""))
                } else {
                    Logger.d("其他会话")
                }
            }
            // Newest first: the comparator takes o2 before o1, so a conversation with timestamp
            // 200 sorts ahead of one with 100; null timestamps compare as smallest and go last.
            if (list.size > 1) {
                list.sortWith(Comparator { o1, o2 ->
                    compareValues(o2.message?.message?.timestamp(), o1.message?.message?.timestamp())
                })
            }
            // LiveData.value must be set on the main thread, so the sum is posted from Main; it
            // covers only the conversations kept after filtering, e.g. unread counts 2 and 3 give
            // 5.
            withContext(Dispatchers.Main) {
                var unreadCount = 0L
                list.forEach {
                    unreadCount += it.unreadMessageNum
                }
                totalUnreadCount.value = unreadCount
            }
        }
        return list
    }


    fun getSpacialChatName(chatPeer: String): String? {
        if (isAdviserChat(chatPeer)) {
            return UserConfigSp.INSTANCE.userConfig?.adviser?.nickname
        } else if (isServiceChat(chatPeer)) {
            return AppSettingSp.INSTANCE.customerServiceName
        }
        return null
    }


    private fun checkLoginDelay() {
        Logger.d("checkLoginDelay： isConnected=$isConnected")
        handler.removeMessages(MSG_LOGIN_IM)
        // Re-arms itself every time: removeMessages first keeps at most one pending check, so
        // repeated calls from login() and the handler never stack up; the check fires 60000 ms
        // (one minute) after the latest call.
        handler.sendEmptyMessageDelayed(MSG_LOGIN_IM, 60000L)
    }

    fun init(context: Context) {
        // The app id is read from install settings, so the IM_APPID default only applies until
        // init runs.
        IM_SDK_APP_ID = InstallSp.imAppid
        //初始化imsdk
        if (SessionWrapper.isMainProcess(context)) {
            val tIMManager = TIMManager.getInstance()
            val config = TIMSdkConfig(IM_SDK_APP_ID)
            config.enableLogPrint(false) // 关闭IMSDK日志打印

            config.setLogLevel(0)
            tIMManager.init(context, config)
            //配置用户设置
            configUser()
            // Removing before adding keeps init idempotent: calling it twice still leaves a single
            // registration of the listener.
            tIMManager.removeMessageListener(onNewMessageListener)
            tIMManager.addMessageListener(onNewMessageListener)
        }
    }

    private fun doImLogin(sign: ImUserSign) {
        val uIdStr = UserInfoSp.INSTANCE.userInfo?.uId.toString()
        Logger.d("doImLogin: uIdStr: $uIdStr, sign: ${if (TextUtils.isEmpty(sign.sign)) "empty" else "***"} identifier: ${sign.identifier}")
        // toString() on a null uId yields "null", which is not empty, so only the sign check can
        // reject here in practice.
        if (TextUtils.isEmpty(uIdStr) || TextUtils.isEmpty(sign.sign)) {
            isDoingLogin = false
            loginStatus.value = IMLoginStatus(false)
            return
        }
        val tIMManager = TIMManager.getInstance()
        tIMManager.login(uIdStr, sign.sign, object : TIMCallBack {
            override fun onError(p0: Int, p1: String?) {
                Logger.d("doImLogin onError: $p0 $p1")
                isDoingLogin = false
                loginStatus.value = IMLoginStatus(false)
                //启存储
                initStorage()
            }

            override fun onSuccess() {
                isDoingLogin = false
                loginStatus.value = IMLoginStatus(true)
                Logger.d("doImLogin onSuccess")
            }

        })
    }

    fun addMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().addMessageListener(listener)
    }

    private val mNewListenerList: MutableList<OnNewMessageListener> = ArrayList()

    fun addNewMessageListener(listener: OnNewMessageListener) {
        // Duplicates are ignored, so each listener receives a message once per delivery.
        if (mNewListenerList.contains(listener)) {
            return
        }
        mNewListenerList.add(listener)
    }

    private val MSG_LOGIN_IM = 1
    private val handler = Handler(LoginCheckHandler)

    private object LoginCheckHandler : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_LOGIN_IM) {
                Logger.d("handler check login: $isConnected")
                // While connected, login() is a no-op if already logged in or a login is in
                // flight; when disconnected, loginForce() clears both flags so a stuck attempt is
                // retried.
                if (isConnected) {
                    login()
                } else {
                    loginForce()
                }
                // The periodic check re-schedules itself here, so once started it keeps running
                // every minute until the handler's messages are removed.
                checkLoginDelay()
            }
            return true
        }

    }

    private fun configUser() {
        Logger.d("configUser")
        val userConfig = TIMUserConfig()
        userConfig.setUserStatusListener(object : TIMUserStatusListener {
            // Both being kicked offline and an expired signature log the user out of IM after
            // showing a toast.
            override fun onForceOffline() {
                Logger.d("onForceOffline")
                ToastUtils.show(AppContextHolder.getContext(), "登录失效，请重新登录")
                logout()
            }

            override fun onUserSigExpired() {
                Logger.d("onUserSigExpired")
                ToastUtils.show(AppContextHolder.getContext(), "登陆过期，请重新登录")
                logout()
            }
        })
        userConfig.setConnectionListener(object : TIMConnListener {
            override fun onConnected() {
                Logger.d("onConnected")
                isConnected = true
                connectStatus.value = true
                // Each reconnection attempts a login, which returns early if already logged in or
                // in progress.
                login()
            }

            override fun onDisconnected(p0: Int, p1: String?) {
                Logger.d("onDisconnected code: $p0 , desc: $p1")
                isConnected = false
                connectStatus.value = false
            }

            override fun onWifiNeedAuth(p0: String?) {
                Logger.d("onWifiNeedAuth")
            }
        })
        userConfig.setGroupEventListener(object : TIMGroupEventListener {
            override fun onGroupTipsEvent(p0: TIMGroupTipsElem?) {
                Logger.d("onGroupTipsEvent: ${p0?.tipsType}")
            }
        })
        userConfig.setRefreshListener(object : TIMRefreshListener {
            override fun onRefresh() {
                Logger.d("onRefresh")
            }

            override fun onRefreshConversation(p0: MutableList<TIMConversation>?) {
                Logger.d("onRefreshConversation, conversation size: ${p0?.size}")
            }
        })

        TIMManager.getInstance().userConfig = userConfig
    }

    fun removeMessageListener(listener: TIMMessageListener) {
        TIMManager.getInstance().removeMessageListener(listener)
    }

    fun removeNewMessageListener(listener: OnNewMessageListener) {
        mNewListenerList.remove(listener)
    }

    /**
     * 新消息监听
     */
    private val onNewMessageListener = TIMMessageListener {
        Logger.d("onNewMessages: ${it?.size}")
        it?.forEach { timMessage ->
            val chatMessage = ChatMessage(timMessage)
            val log = "收到消息: sender=${timMessage.sender} type=${chatMessage.type}, data=${chatMessage.originData}"
            Logger.d(log)
            ImLogUtils.writeLog(log)
            when (chatMessage.type) {
                204 -> {
                    GroupChangeDispatcher.dispatch()
                }
                205, 209 -> {
                    SystemMessageManager.updateSystemMessageUnreadCount()
                }
                207 -> {
                    try {
                        val content = chatMessage.customMessage
                        content?.body?.let { body ->
                            val reason = body.content
                            if (reason == null) {
                                SystemDialogManager.setDialogData(body.id, null)
                            } else {
                                // The body content is re-serialised and parsed again to turn a
                                // loosely typed value into a SystemDialogBo; a null content clears
                                // the dialog for that id.
                                val description = gGson.toJson(reason)
                                val systemDialogBo = gGson.fromJson(description, SystemDialogBo::class.java)
                                SystemDialogManager.setDialogData(body.id, systemDialogBo)
                            }
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                208 -> {
                    //更新用户信息
                    UserInfoManager.updateSelfUserInfo()
                }
                210 -> {
                    val content = chatMessage.customMessage
                    val body = content?.body
                    // Only bodies whose isA flag is exactly true produce a notification; a null
                    // body or flag is skipped.
                    if (body?.isA == true) {
                        val level = body.count
                        val levelName = body.text ?: ""
                        val title = body.title
                        val url = body.urlTo
                        NotificationHelper.showNotification(level, levelName, title, url)
                    }
                }
                206 -> {
                    try {
                        val content = chatMessage.customMessage
                        content?.body?.let { body ->
                            val bo = UserTaskChangeBo(body.id, body.index)
                            LiveEventBus.get("user_task_change").post(bo)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                211 -> {
                    try {
                        val content = chatMessage.customMessage
                        content?.body?.let { body ->
                            val bo = UserDiagnosisChangeBo(body.id)
                            LiveEventBus.get("user_diagnosis_change").post(bo)
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
                401 -> {
                    try {
                        Logger.d("CHAT_TYPE_UPLOAD_LIVE_ROOM_LOG")
                        val content = chatMessage.customMessage
                        val logId = content?.body?.id
                        logId?.let { it1 ->
                            Logger.d("上传直播间日志文件IM：${it1}")
                            FileLogger.uploadLogFile(it1)
                        }
                    } catch (e: Throwable) {
                        Logger.d("错误：" + e.message)
                        e.printStackTrace()
                    }
                }
                402 -> {
                    try {
                        LogFileUploadHelper.uploadRtcLogFile()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }
            }
            // Every message, whatever its type, is handed to the registered listeners after its
            // own handling.
            mNewListenerList.forEach {
                it.onNewMessage(chatMessage)
            }
        }
        // Returning false lets other message listeners registered with the SDK receive the same
        // messages.
        false
    }

    open interface OnNewMessageListener {
        open fun onNewMessage(chatMessage: ChatMessage)
    }

    fun isAdviserChat(chatPeer: String): Boolean {
        val uId = UserConfigSp.INSTANCE.userConfig?.adviser?.uId?.toString()
        return TextUtils.equals(chatPeer, uId)
    }

    fun isServiceChat(chatPeer: String): Boolean {
        val service = AppSettingSp.INSTANCE.customerService
        return TextUtils.equals(chatPeer, service?.toString())
    }

    private fun initStorage() {
        // Storage is opened under the same id string used for login, including "null" when no user
        // id is stored.
        val uIdStr = UserInfoSp.INSTANCE.userInfo?.uId.toString()
        TIMManager.getInstance().initStorage(uIdStr, object : TIMCallBack {
            override fun onError(p0: Int, p1: String?) {
                Logger.d("initStorage onError: $p0 $p1")
                // Both storage outcomes keep isLogin false; only the last flag tells callers
                // whether storage opened.
                loginStatus.value = IMLoginStatus(false, true, false)
            }

            override fun onSuccess() {
                Logger.d("initStorage: onSuccess")
                loginStatus.value = IMLoginStatus(false, true, true)
            }
        })
    }

    object LoginSuccessHandler : (HttpResult<ImUserSign?>) -> Unit {
        override fun invoke(p: HttpResult<ImUserSign?>) {
            Logger.d("get login data success")
            try {
                val data = p.data
                // A missing sign makes data!! throw, which is caught below so isDoingLogin is
                // reset instead of staying true.
                doImLogin(data!!)
            } catch (e: Exception) {
                e.printStackTrace()
                isDoingLogin = false
            }
        }

    }

    object LoginErrorHandler : (Int, String) -> Unit {
        override fun invoke(p1: Int, p2: String) {
            Logger.d("login error: $p1 , $p2")
            isDoingLogin = false
        }

    }

    fun login() {
        Logger.d("login")
        //没有登录不登录IM
        if (!LoginSp.isLogin()) {
            Logger.d("user no login")
            return
        } else if (loginStatus.value!!.isLogin) {
            Logger.d("user is login")
            return
        }
        if (isDoingLogin) {
            Logger.d("user is doing login")
            return
        }
        Logger.d("do login im")
        // isDoingLogin guards against a second concurrent sign request; every exit path of the
        // request (success, missing data, HTTP error, SDK error) must reset it, or login() will
        // return early forever.
        isDoingLogin = true
        val dz = HttpRequest<HttpResult<ImUserSign?>>()
        dz.setStart {
            val api = RetrofitClient.imApiService
            api.getImUserSign()
        }
        dz.setOnSuccess(LoginSuccessHandler)
        dz.setOnError(LoginErrorHandler)
        dz.request(null, false, R.string.progress_loading, false)
        // Scheduling the check after starting the request means a request that never calls back is
        // retried by the handler a minute later.
        checkLoginDelay()
    }

    fun loginForce() {
        if (!LoginSp.isLogin()) {
            Logger.d("user no login")
            return
        }
        // Resets the logged-in flag and the in-flight flag so login() below always proceeds past
        // its guards.
        loginStatus.value = IMLoginStatus(false)
        isDoingLogin = false
        login()
    }

    fun logout() {
        TIMManager.getInstance().logout(object : TIMCallBack {
            override fun onError(p0: Int, p1: String?) {
                Logger.d("logout error: $p0 $p1")
            }

            override fun onSuccess() {
                // loginStatus is reset only when the SDK reports a successful logout; on error the
                // previous state remains.
                loginStatus.value = IMLoginStatus(false)
            }
        })
    }

}
