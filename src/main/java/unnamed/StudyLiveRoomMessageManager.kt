/*
 * Joins the live room's chat group through the TIM SDK, filters incoming group messages for the
 * current room and class, and passes the ones to show to a single listener as LiveRoomMessageBo
 * items. A room is entered through joinLiveRoom, which first leaves any previous group, then
 * applies to join and retries 2 s after each failure. On success it stores the group conversation,
 * reports the join to the server, announces entry and starts the periodic checks. Incoming
 * messages reach checkIsNewMessage through the listener that addMessageListener registers, while
 * outgoing ones go to the group conversation or, for palette messages, to the main teacher alone.
 * chatGroupId, isJoinGroup and groupConversation are the shared state, and one Handler drives join
 * retries, ping ticks and group checks.
 */
package unnamed

import android.os.Handler
import android.text.TextUtils
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.im.ChatUserSender
import com.cyvaza.xuecheng.data.bo.im.createAuthPaletteResultMessage
import com.cyvaza.xuecheng.data.bo.im.createCdAnswerMessage
import com.cyvaza.xuecheng.data.bo.im.createControlPaletteStartMessage
import com.cyvaza.xuecheng.data.bo.im.createEnterRoomMessage
import com.cyvaza.xuecheng.data.bo.im.createInviteUpResultMessage
import com.cyvaza.xuecheng.data.bo.im.createLeaveRoomMessage
import com.cyvaza.xuecheng.data.bo.im.createPaletteAddMessage
import com.cyvaza.xuecheng.data.bo.im.createPaletteClearMessage
import com.cyvaza.xuecheng.data.bo.im.createPaletteRemoveMessage
import com.cyvaza.xuecheng.data.bo.im.createPaletteUpdateMessage
import com.cyvaza.xuecheng.data.bo.im.createPostAskMessage
import com.cyvaza.xuecheng.data.bo.im.createPostAskTooMessage
import com.cyvaza.xuecheng.data.bo.im.createRaiseHandEndMessage
import com.cyvaza.xuecheng.data.bo.im.createRaiseHandMessage
import com.cyvaza.xuecheng.data.bo.im.createRoomPingMessage
import com.cyvaza.xuecheng.data.bo.im.createRoomTextMessage
import com.cyvaza.xuecheng.data.bo.im.createStartUpMessage
import com.cyvaza.xuecheng.data.bo.im.createStudentCameraMessage
import com.cyvaza.xuecheng.data.bo.im.createSubjectAnswerMessage
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.h5.RtQuestionPostMessageParams
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.helper.LogWriter
import com.cyvaza.xuecheng.helper.SensitiveWordHelper
import com.cyvaza.xuecheng.manager.IMManager
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.manager.UserInfoManager
import com.cyvaza.xuecheng.manager.addFlowerTip
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMCallBack
import com.cyvaza.xuecheng.thirdparty.im.BaseTIMValueCallBack
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.utils.Logger
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMManager
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object StudyLiveRoomMessageManager {
    /**
     * Held weakly so this object does not keep a closed room screen alive; it is read only to
     * recover the listener when onLiveRoomNewMessageListener is null.
     */
    var liveRoomActivityRef: WeakReference<StudyLiveRoomActivity> = WeakReference(null)
    /**
     * Single sink for every chat, tip and forbidden item; while it is null, the add*Message
     * methods drop their message without notice.
     */
    var onLiveRoomNewMessageListener: OnLiveRoomNewMessageListener? = null
    /**
     * Maps a user id to the last sender seen in a shown text message, which lets flower tips name
     * other users; a later message from the same uId replaces the entry, and leaveLiveRoom clears
     * the map.
     */
    private val roomUserCache = mutableMapOf<Int, ChatUserSender?>()

    /**
     * Implemented by the room screen to receive what this manager produces: display items, tip
     * texts with their origin, and recalls.
     */
    interface OnLiveRoomNewMessageListener {
        fun onLiveRoomNewMessage(message: LiveRoomMessageBo)
        fun onTipMessage(tipText: String, from: String)
        /** The teacher withdrew a message of the room (347). */
        fun onRecallMessage(sender: String?, idNum: Long)
    }

    fun getRoomMessageListener(): OnLiveRoomNewMessageListener? = onLiveRoomNewMessageListener

    /**
     * Returns null for any user not seen since the last leave.
     */
    fun getUserFromCache(uId: Int): ChatUserSender? {
        return roomUserCache[uId]
    }

    /**
     * Removes the same object first, so a repeated call re-registers it rather than adding it next
     * to itself.
     */
    fun addMessageListener() {
        removeMessageListener()
        IMManager.addNewMessageListener(onNewMessageListener2)
    }

    fun removeMessageListener() {
        IMManager.removeNewMessageListener(onNewMessageListener2)
    }

    /**
     * Gate for every incoming IM message. Without a room listener, it tries to take the one from
     * the live room activity while the user is in a live room, and otherwise drops the message.
     * Any Throwable raised during processing is logged here rather than passed on to IMManager.
     */
    private val onNewMessageListener2 = object : IMManager.OnNewMessageListener {
        override fun onNewMessage(msg: ChatMessage) {
            if (onLiveRoomNewMessageListener == null) {
                Logger.d("onLiveRoomNewMessageListener null")
                LogWriter.saveImLog("onLiveRoomNewMessageListener null")
                if (StudyLiveRoomManager.isInLiveRoom()) {
                    val liveRoomActivity = liveRoomActivityRef.get()
                    onLiveRoomNewMessageListener = liveRoomActivity?.liveRoomMessageListener
                }
                if (onLiveRoomNewMessageListener == null) {
                    Logger.d("异常情况：onLiveRoomNewMessageListener 为空")
                    LogWriter.saveImLog("异常情况：onLiveRoomNewMessageListener 为空")
                    return
                }
            }
            try {
                checkIsNewMessage(msg)
            } catch (e: Throwable) {
                LogWriter.saveImLog("处理消息错误：" + e.message)
                e.printStackTrace()
                // Even when handling fails, a custom room message (type above 300, e.g. 347) still
                // raises the unread ask count.
                if (msg.type > 300) {
                    StudyLiveRoomStateManager.increaseAskUnreadMessageCount()
                }
            }
        }
    }

    /**
     * Filters in a fixed order: the message must carry a TIM message, belong to the current chat
     * group, have no roomId or the current one, and not be limited for the current class. Plain
     * text (type 1) that passes is cached by sender and shown, types above 300 go to
     * StudyLiveRoomMessageUtils, and anything else is only logged. sendMessage also calls this
     * with the user's own echoed messages, so they take the same path.
     */
    private fun checkIsNewMessage(msg: ChatMessage) {
        val timMessage = msg.message ?: return
        val conversation = timMessage.conversation
        val groupId = conversation.peer
        val msgTime = timMessage.timestamp()
        // A missing current room becomes 0. Messages with roomId 0 or less skip the room check
        // below, so roomId 0 passes, while roomId 12 against current room 15 is dropped.
        val curRoomId = StudyLiveRoomManager.roomId ?: 0L

        // Recovers a lost group id while the room screen is on top: it reloads the id from the
        // room info (an empty string if absent) and applies to join again through checkJoinGroup
        // before the group match below.
        if (TextUtils.isEmpty(chatGroupId) && AppActivityLifeCallback.topActivity is StudyLiveRoomActivity) {
            val liveRoomInfo = StudyLiveRoomManager.liveRoomBo
            chatGroupId = liveRoomInfo?.roomInfo?.chatGroupId ?: ""
            addDebugTipMessage("异常情况，重新赋值群组ID：$chatGroupId")
            LogWriter.saveImLog("异常情况，重新赋值群组ID：$chatGroupId")
            checkJoinGroup()
        }
        Logger.d("checkIsNewMessage: groupId: $groupId , curChatGroupId: $chatGroupId , curRoomId: $curRoomId")
        // Messages from other groups stop here, and so does nearly every message while chatGroupId
        // is null during a switch or after leaving.
        if (!TextUtils.equals(groupId, chatGroupId)) {
            return
        }
        if (msg.roomId > 0 && msg.roomId != curRoomId) {
            Logger.d("非当前房间内的消息")
            return
        }

        val classId = StudyLiveRoomManager.classId

                val titleInRoom = msg.customMessage?.titleInRoom
        // The title is updated before the class filter, so a sender's room title is refreshed even
        // for messages that are then hidden.
        msg.sender?.apply { StudyLiveRoomManager.updateUserTitle(uId, titleInRoom) }

        if (msg.isLimitTarget(classId)) { // 当前班级不显示
            addDebugTipMessage("target 限制消息")
            return
        }

        Logger.d("新消息 type=${msg.type}")
        if (msg.isShowMessage() && msg.type == 1) {
            Logger.d("普通消息 type=${msg.type}")
            val sender = msg.sender
            // Cached before the class check, so senders from other classes can still be named in
            // flower tips.
            saveUserToCache(sender)

            if (msg.isNotSameClass(classId)) { // 不显示其他班级的消息
                addDebugTipMessage("不是同一个班级的消息: ${msg.getShowText()}")
            } else if (msg.sender != null && msg.messageBody != null) {
                val uId = sender?.uId ?: 0
                // Under mute-all, only users in the tutor list still have their text shown;
                // otherwise every text that passed is shown. A null show text skips display.
                if (!StudyLiveRoomStateManager.isMuteAll() || StudyLiveRoomStateManager.isInTutorList(uId)) {
                    msg.getShowText()?.toString()?.let {
                        addTextMessage(it, sender!!, msgTime, msg.customMessage?.courseClass, timMessage)
                    }
                }
            }
        } else if (msg.type > 300) {
            // Custom room messages are handed on with the raw TIM sender id and the source tag
            // "TIM".
            StudyLiveRoomMessageUtils.onRoomMessage(msg.customMessage, timMessage.sender, "TIM")
        } else {
            Logger.d("未知消息")
        }
    }

    fun saveUserToCache(sender: ChatUserSender?) {
        if (sender != null) {
            roomUserCache[sender.uId] = sender
        }
    }

    /**
     * Announces a flower award in the chat. For the current user, it toasts the given text (or a
     * default), adds count to the received total and uses the first-person label as the name; for
     * anyone else, it uses the cached nickname. When no name is known, e.g. the user was not seen
     * since joining, it calls addFlowerTip on the main thread instead of posting a tip.
     */
    fun onUserRecvFlower(uId: Int, count: Int, title: String?, text: String?, urlTo: String?) {
        val userName = when {
            uId == UserInfoSp.INSTANCE.uid -> {
                try {
                    ToastUtils.show(App.appContext, text ?: "获得小红花")
                } catch (e: Throwable) {
                    Logger.d("error: ${e.message}")
                }
                StudyLiveRoomStateManager.increaseReceivedFlowerCount(count)
                "我"
            }
            else -> {
                getUserFromCache(uId)?.nickname.orEmpty()
            }
        }
        if (userName.isNotEmpty()) {
            addTipMessage("${userName} 获得小红花${count}朵")
        } else { // 异地登录
            GlobalScope.launch(Dispatchers.Main) {
                addFlowerTip(uId, count)
            }
        }
    }

    /**
     * Does nothing until the room info is loaded; otherwise it reports with the room id found
     * there. This is also the path taken by the 2 s retry.
     */
    private fun reportJoined() {
        val info = StudyLiveRoomManager.liveRoomBo
        info?.roomInfo?.let {
            reportJoinedIgnoreResult(it.roomId)
        }
    }

    /**
     * Reports the join to the server. Success refreshes the room state; any error schedules
     * reportJoined 2 s later, which reads the room id again from the room info. Each failure
     * schedules another attempt, with no cap in this code.
     */
    fun reportJoinedIgnoreResult(roomId: Long) {
        HttpRequest<HttpResult<String>>().apply {
            loader { StudyApiRequest.reportJoined(roomId) }
            onSuccess {
                Logger.d("报告加入房间 success: $roomId")
                StudyLiveRoomStateManager.updateRoomState()
            }
            onError { code, msg ->
                Logger.d("报告加入房间 error: $roomId code=$code $msg")
                handler.postDelayed(Runnable {
                    // 2秒后重新报告
                    reportJoined()
                }, 2000)
            }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Copies the read-only lists into the mutable forms the message builder takes, then sends the
     * answer to the whole group.
     */
    fun sendSubjectAnswerMessage(
        questionId: Long,
        textList: List<String>?,
        answerStatus: Int,
        answerTime: Int,
        flowers: Int,
        totalScore: Float = 0f,
        currentScore: Float = 0f,
        answerImg: String? = "",
        list: List<Map<String, Any?>>? = null,
        score: Int = 0
    ) {
        Logger.d("sendSubjectAnswerMessage: $list")
        sendRoomMessage(
            createSubjectAnswerMessage(
                questionId,
                textList?.toMutableList(),
                answerStatus,
                answerTime,
                flowers,
                totalScore,
                currentScore,
                answerImg,
                list?.map { it.toMutableMap() }?.toMutableList(),
                score
            )
        )
    }

    /**
     * Marks the real-time question as answered and shows its review before sending. Missing
     * review or pk fields are sent as 0, or 0f for scores.
     */
    fun sendSubjectAnswerMessage(rtAnswerParam: RtQuestionPostMessageParams) {
        // The review popup needs a top activity; with none, it is skipped, but the answer is still
        // sent.
        StudyLiveRoomStateManager.setAnsweredRtQuestion()
        AppActivityLifeCallback.topActivity?.let { act ->
            AnswerReviewUtils.show(act, rtAnswerParam.resultData.review, true, false)
        }
        Logger.d("sendSubjectAnswerMessage: rtAnswerParam")
        val review = rtAnswerParam.resultData.review
        val answerPkBo = rtAnswerParam.resultData.pk
        // score is not passed, so it goes out as 0. A null review and pk give status 0, time 0,
        // flowers 0, both scores 0f and a null image.
        sendSubjectAnswerMessage(
            rtAnswerParam.rtQuestionId,
            null,
            review?.reviewResult ?: 0,
            review?.useTime?.toInt() ?: 0,
            review?.flower ?: 0,
            answerPkBo?.totalScore ?: 0f,
            answerPkBo?.currentScore ?: 0f,
            review?.answerImg,
            review?.children
        )
    }

    /**
     * Palette messages go only to the main teacher through sendRoomTeacherMessage, not to the
     * group.
     */
    fun sendPaletteAddMessage(objId: Long, objContent: String, width: Int, height: Int) {
        sendRoomTeacherMessage(createPaletteAddMessage(objId, objContent, width, height))
    }

    fun sendCdAnswerMessage(roomCdId: Long, index: Int, count: Int) {
        sendRoomMessage(createCdAnswerMessage(roomCdId, index, count))
    }

    fun sendPaletteUpdateMessage(objId: Long, objContent: String, width: Int, height: Int) {
        sendRoomTeacherMessage(createPaletteUpdateMessage(objId, objContent, width, height))
    }

    fun sendPaletteRemoveMessage(objId: Long) {
        sendRoomTeacherMessage(createPaletteRemoveMessage(objId))
    }

    fun sendPaletteClearMessage() {
        sendRoomTeacherMessage(createPaletteClearMessage())
    }

    fun sendPostAskMessage(askId: Long, text: String) {
        sendRoomMessage(createPostAskMessage(askId, text))
    }

    fun sendPostAskTooMessage(ask: AskBo) {
        sendRoomMessage(createPostAskTooMessage(ask))
    }

    /**
     * The local tip is added before sending, so it shows whether or not the send succeeds.
     */
    fun sendRaiseHandMessage() {
        addTipMessage("${StudyLiveRoomManager.getUserNickname()} 已举手")
        sendRoomMessage(createRaiseHandMessage())
    }

    fun sendRaiseHandEndMessage() {
        sendRoomMessage(createRaiseHandEndMessage())
    }

    fun sendStudentCameraMessage(on: Boolean, id: Long) {
        sendRoomMessage(createStudentCameraMessage(on, id))
    }

    /**
     * The optional callback receives the result of the group send.
     */
    fun sendAuthPaletteResultMessage(isA: Boolean, inviteId: Long, callback: TIMValueCallBack<TIMMessage>? = null) {
        sendRoomMessage(createAuthPaletteResultMessage(isA, inviteId), callback)
    }

    fun sendControlPaletteStartMessage(allowTime: Long) {
        sendRoomMessage(createControlPaletteStartMessage(allowTime))
    }

    fun sendInviteUpResultMessage(isA: Boolean, inviteId: Long, callback: TIMValueCallBack<TIMMessage>? = null) {
        sendRoomMessage(createInviteUpResultMessage(isA, inviteId), callback)
    }

    /**
     * As with raising a hand, the local tip appears before the send and whatever its outcome.
     */
    fun sendStartupMessage(time: Long) {
        addTipMessage("${StudyLiveRoomManager.getUserNickname()} 视频连麦中")
        sendRoomMessage(createStartUpMessage(time))
    }

    /**
     * Schedules MSG_PING RTM_PING_INTERVAL_TIME (5 min) ahead, replacing any pending one. The
     * handler calls this method again on each tick, so the timer keeps repeating until MSG_PING is
     * removed.
     */
    fun sendPingMessage() {
        sendPingMessageDelay()
    }

    /**
     * Sends an online message on conversation kind 1, keyed by the main teacher's id. With a
     * teacher id of 0 or less, or no conversation returned, nothing is sent and back is never
     * called.
     */
    private fun sendRoomTeacherMessage(content: TIMMessage, back: TIMValueCallBack<TIMMessage>? = null) {
        Logger.d("sendRoomTeacherMessage")
        val mainTeacherId = StudyLiveRoomManager.mainTeacherId
        addDebugTipMessage("单独发送消息给老师：$mainTeacherId")
        if (mainTeacherId <= 0) {
            Logger.d("sendRoomTeacherMessage: 主讲老师用户ID错误")
            return
        }
        Logger.d("sendRoomTeacherMessage: mainTeacherId=$mainTeacherId")
        IMManager.getConversation(1, mainTeacherId.toString())?.sendOnlineMessage(content, object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(p0: TIMMessage?) {
                Logger.d("sendRoomTeacherMessage onSuccess")
                addDebugTipMessage("单独发送消息给老师：success")
                back?.onSuccess(p0)
            }

            override fun onError(code: Int, desc: String?) {
                Logger.d("sendRoomTeacherMessage onError: $code, $desc")
                addDebugTipMessage("单独发送消息给老师：fail")
                back?.onError(code, desc)
            }

        })
    }

    /**
     * Sends on the current group conversation. If that is null, e.g. before a join succeeds,
     * nothing is sent and back is never called, so a leave that waits on back does not reach
     * quitGroup.
     */
    private fun sendRoomMessage(content: TIMMessage, back: TIMValueCallBack<TIMMessage>? = null) {
        Logger.d("sendRoomMessage")
        groupConversation?.sendMessage(content, object : BaseTIMValueCallBack<TIMMessage>() {
            override fun onSuccess(p0: TIMMessage?) {
                Logger.d("sendRoomMessage onSuccess")
                back?.onSuccess(p0)
            }

            override fun onError(code: Int, desc: String) {
                super.onError(code, desc)
                Logger.d("sendRoomMessage onError: $code, $desc")
                back?.onError(code, desc)
            }
        })
    }

    /**
     * One handler serves three timers: the join retry, which carries the group id in obj and is
     * skipped once joined; the ping tick; and the periodic group check. Only MSG_JOIN_GROUP
     * returns true; the others fall through to false.
     */
    private val handler = Handler {
        if (it.what == MSG_JOIN_GROUP) {
            val curGroupId = it.obj as String
            Logger.d("重试加入群组：$curGroupId $isJoinGroup")
            if (!isJoinGroup) {
                doJoinLiveRoom(curGroupId)
            }
            return@Handler true
        } else if (it.what == MSG_PING) {
            sendPingMessage()
        } else if (it.what == MSG_CHECK_GROUP) {
            checkJoinGroup()
        }
        return@Handler false
    }

    /**
     * Runs after each successful join. It marks the user joined, reports to the server and
     * announces entry to the group. It then shows a welcome text as if from the tutor, using the
     * room's welcomeMsg when set or else a built-in greeting. Last, it starts the 60 s group check
     * and the ping timer.
     */
    private fun onJoinGroupSuccess() {
        StudyLiveRoomStateManager.isUserJoinSuccess = true
        reportJoined()
        sendRoomMessage(createEnterRoomMessage())
        val liveRoomInfo = StudyLiveRoomManager.liveRoomBo
        liveRoomInfo?.roomInfo?.also { room ->
            var welcome = "欢迎${UserInfoSp.INSTANCE.getUserName()}来到晨星网课starclass.example的课程。接下来请专心听讲哦，有问题可以加辅导老师提问哦~希望你在这里学有所成哦~"
            room.welcomeMsg?.let {
                welcome = it
            }
            val sender = ChatUserSender(
                uId = room.tutor.teacherId.toInt(),
                nickname = room.tutor.name,
                avatar = room.tutor.avatarUrl ?: ""
            )
            addTextMessage(welcome, sender)
        }


        // Each checkJoinGroup run schedules the next one, so this starts a self-repeating check.
        handler.sendEmptyMessageDelayed(MSG_CHECK_GROUP, CHECK_GROUP_INTERVAL)
        sendPingMessage()
    }

    /**
     * Retries only while not joined, and always retries the group that failed; doJoinLiveRoom,
     * joinLiveRoom and leaveLiveRoom cancel any pending retry.
     */
    private fun doJoinGroupDelay(groupId: String) {
        if (!isJoinGroup) {
            addDebugTipMessage("两秒后尝试重新加入群组: $groupId")
            handler.sendMessageDelayed(handler.obtainMessage(MSG_JOIN_GROUP, groupId), 2000)
        }
    }

    /**
     * Returns early when already joined to the same group. Otherwise it clears the joined state
     * and pending retries, and nulls chatGroupId so incoming messages stop matching. If there was
     * a previous group, it leaves that group and then joins the new one, whether leaving failed or
     * succeeded.
     */
    fun joinLiveRoom(groupId: String) {
        Logger.d("加入频道：$groupId")
        if (isJoinGroup && TextUtils.equals(groupId, chatGroupId)) {
            return
        }
        isJoinGroup = false
        handler.removeMessages(MSG_JOIN_GROUP)

        val preGroupId = chatGroupId
        // Cleared before leaving so that quitGroup sees the old id as different from chatGroupId
        // and actually quits it.
        chatGroupId = null

        if (!TextUtils.isEmpty(preGroupId)) { // 先退出原有房间
            Logger.d("退出上一个：$preGroupId")
            leaveLiveRoom(preGroupId, object : TIMCallBack {
                override fun onError(p0: Int, p1: String?) {
                    doJoinLiveRoom(groupId)
                }

                override fun onSuccess() {
                    doJoinLiveRoom(groupId)
                }
            })
        } else { // 直接加群
            doJoinLiveRoom(groupId)
        }
    }

    private fun doJoinLiveRoom(curGroupId: String) {
        handler.removeMessages(MSG_JOIN_GROUP)
        addDebugTipMessage("加入群组：$curGroupId")
        // Failure schedules a 2 s retry. Success sets isJoinGroup, chatGroupId and
        // groupConversation (kind 2, the group id) before onJoinGroupSuccess, which sends through
        // that conversation.
        TIMGroupManager.getInstance().applyJoinGroup(curGroupId, "", object : BaseTIMCallBack() {
            override fun _onError(code: Int, desc: String) {
                Logger.d("join fail: $code $desc")
                addDebugTipMessage("加入群组失败：$curGroupId $code $desc")
                LogWriter.saveImLog("加入群组失败：$curGroupId $code $desc")
                doJoinGroupDelay(curGroupId)
            }

            override fun onSuccess() {
                Logger.d("join success")
                addDebugTipMessage("加入群组成功：$curGroupId")
                LogWriter.saveImLog("加入群组成功：$curGroupId")
                isJoinGroup = true
                chatGroupId = curGroupId
                groupConversation = IMManager.getConversation(2, curGroupId)
                onJoinGroupSuccess()
            }
        })
    }

    /**
     * Periodic re-join. While a group id is set and the user is in a live room, it applies to join
     * again. On success, it restores the joined state only if the user is still in a room and the
     * group is unchanged, so a late callback cannot overwrite a newer group. It always reschedules
     * itself 60 s later, even when nothing was attempted.
     */
    private fun checkJoinGroup() {
        val curGroupId = chatGroupId
        Logger.d("checkJoinGroup curChatGroupId: $curGroupId")
        if (!TextUtils.isEmpty(curGroupId) && StudyLiveRoomManager.isInLiveRoom()) {
            TIMGroupManager.getInstance().applyJoinGroup(curGroupId!!, "", object : BaseTIMCallBack() {
                override fun _onError(code: Int, desc: String) {
                    Logger.d("join fail: $code $desc")
                    addDebugTipMessage("checkJoinGroup error: $code, $desc")
                }

                override fun onSuccess() {
                    Logger.d("join success")
                    if (StudyLiveRoomManager.isInLiveRoom() && TextUtils.equals(curGroupId, chatGroupId)) {
                        isJoinGroup = true
                        chatGroupId = curGroupId!!
                        groupConversation =
                            IMManager.getConversation(2, curGroupId!!)
                    }
                }
            })
        }
        handler.sendEmptyMessageDelayed(MSG_CHECK_GROUP, CHECK_GROUP_INTERVAL)
    }

    /**
     * Public leave: clears the user cache and chatGroupId before leaving, so afterwards incoming
     * messages match no group.
     */
    fun leaveLiveRoom() {
        roomUserCache.clear()
        val groupId = chatGroupId
        chatGroupId = null
        leaveLiveRoom(groupId, null)
    }

    /**
     * Cancels join retries first; an empty id ends here without calling callback. Otherwise it
     * announces leaving to the group and quits whether that announcement succeeded or failed.
     */
    private fun leaveLiveRoom(groupId: String?, callback: TIMCallBack?) {
        handler.removeMessages(MSG_JOIN_GROUP)
        if (TextUtils.isEmpty(groupId)) {
            return
        }
        sendRoomMessage(createLeaveRoomMessage(), object : TIMValueCallBack<TIMMessage> {
            override fun onSuccess(msg: TIMMessage?) {
                Logger.d("发送退出房间的消息成功")
                quitGroup(groupId, callback)
            }

            override fun onError(code: Int, desc: String?) {
                Logger.d("发送退出房间的消息 onError: $code, $desc")
                quitGroup(groupId, callback)
            }
        })
    }

    private fun quitGroup(groupId: String?, back: TIMCallBack?) {
        // Quits only when groupId is set and differs from chatGroupId; otherwise it reports
        // success at once without quitting. After a successful quit, it deletes the stored group
        // conversation by its type and peer, then calls back; on failure, the error is passed on.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.equals(chatGroupId, groupId)) { // 退出班级群
            addDebugTipMessage("退出群组：$groupId")
            if (groupId != null) {
                TIMGroupManager.getInstance().quitGroup(groupId, object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {
                        addDebugTipMessage("退出群组失败：$groupId $code $desc")
                        Logger.d("quitGroup fail: $code $desc")
                        back?.onError(code, desc)
                    }

                    override fun onSuccess() {
                        Logger.d("quitGroup success")
                        addDebugTipMessage("退出群组成功：$groupId")
                        groupConversation?.run {
                            TIMManager.getInstance().deleteConversation(type, peer) // 删除会话
                        }
                        back?.onSuccess()
                    }
                })
            }
        } else {
            back?.onSuccess()
        }
    }

    /**
     * Checks user text in order. Empty text is ignored. Text longer than the configured maximum,
     * when that is above 0, is refused with a toast, e.g. 201 characters against a limit of 200.
     * The command /debug, in any letter case, turns on IM logging instead of sending. Non-ping
     * text also needs speaking permission, and a missing group conversation stops the send.
     * Sensitive words are replaced before sending.
     */
    fun sendMessage(text: String, isPing: Boolean = false) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        val maxLength = AppSettingSp.INSTANCE.getRoomChatMaxLength()
        if (maxLength > 0 && text.length > maxLength) {
            ToastUtils.show(App.appContext, "文本长度不能超过${maxLength}字")
            return
        }
        val lowerText = text.toLowerCase()
        if (TextUtils.equals(lowerText, "/debug")) {
            LogWriter.isSaveImLog = true
            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            LogWriter.saveImLog("开启记录IM日志：${dateFormat.format(Date())} lister=${onNewMessageListener2 != null}")
            return
        }
        if (!isPing && !StudyLiveRoomStateManager.isAllowSpeak()) {
            return
        }
        if (groupConversation == null) {
            addDebugTipMessage("群组会话为空: $chatGroupId, send text: $text")
            LogWriter.saveImLog("群组会话为空: $chatGroupId, send text: $text")
            return
        }
        val sendText = SensitiveWordHelper.replaceSensitiveWord(text)
        var msg = createRoomTextMessage(sendText)
        // Ping messages use the same cleaned text but a different message builder.
        if (isPing) {
            msg = createRoomPingMessage(sendText)
        }
        groupConversation?.sendMessage(msg, object : BaseTIMValueCallBack<TIMMessage>() {
            override fun onSuccess(message: TIMMessage?) {
                Logger.d("sendMessage success: $sendText, MsgUniqueId: ${msg.msgUniqueId}, MsgId: ${msg.msgId}")
                if (!isPing) {
                    LogWriter.saveImLog("发送消息成功: $text")
                }
                // The echoed message goes through checkIsNewMessage, so the user's own text
                // appears only after the send succeeds and passes the same filters as other
                // messages.
                if (message != null) {
                    checkIsNewMessage(ChatMessage(message))
                }
            }

            override fun onError(code: Int, desc: String) {
                super.onError(code, desc)
                Logger.d("sendMessage error: $code $desc")
                addDebugTipMessage("发送消息错误：$code $desc")
                if (!isPing) {
                    LogWriter.saveImLog("发送消息错误：$code $desc")
                }
            }
        })

    }

    /**
     * Set when a join or group check succeeds; used by every group send.
     */
    private var groupConversation: TIMConversation? = null
    /**
     * The group the user is in or is joining; it is null during a switch or after leaving.
     */
    private var chatGroupId: String? = null
    /**
     * True only after a join or check succeeds; cleared when switching groups.
     */
    private var isJoinGroup = false
    /**
     * 5 min in milliseconds (300000), held as an Int and converted to Long when scheduling.
     */
    val RTM_PING_INTERVAL_TIME = 5 * 60 * 1000
    /**
     * 60000 ms between group checks.
     */
    val CHECK_GROUP_INTERVAL = 60 * 1000L
    private const val MSG_JOIN_GROUP = 101
    private val MSG_PING = 103
    private val MSG_CHECK_GROUP = 105

    private fun sendPingMessageDelay() {
        val delayTime = RTM_PING_INTERVAL_TIME
        handler.removeMessages(MSG_PING)
        handler.sendEmptyMessageDelayed(MSG_PING, delayTime.toLong())
    }

    fun addDebugTipMessage(text: String) {
        // 调试提示不输出
    }

    /**
     * Builds a display item with messageType 2 and time 0, and drops empty text. The default
     * sender has id 0 and an empty name and avatar.
     */
    fun addForbiddenMessage(tipText: String, sender: ChatUserSender = ChatUserSender(0, "", "")) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        val message = LiveRoomMessageBo(
            text = tipText,
            time = 0,
            sender = sender,
            messageType = 2
        )
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(message)
    }

    /**
     * Same as addForbiddenMessage, but with messageType 1.
     */
    fun addTipMessage(tipText: String, sender: ChatUserSender =  ChatUserSender(0, "", "")) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        val message = LiveRoomMessageBo(
            text = tipText,
            time = 0,
            sender = sender,
            messageType = 1
        )
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(message)
    }

    /**
     * Chat items use messageType 0 and keep the TIM message and course class when given. time
     * defaults to 0 for texts created locally, such as the welcome.
     */
    fun addTextMessage(
        tipText: String,
        sender: ChatUserSender,
        time: Long = 0,
        courseClass: CourseClass? = null,
        timMessage: TIMMessage? = null
    ) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        val msg = LiveRoomMessageBo(
            text = tipText,
            time = time,
            sender = sender,
            timMessage = timMessage,
            messageType = 0,
            courseClass = courseClass
        )
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(msg)
    }

}
