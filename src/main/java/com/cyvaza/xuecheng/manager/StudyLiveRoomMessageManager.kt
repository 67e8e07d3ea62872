/*
 * Runs the live-room group chat for the signed-in student. It joins the room's IM group, checks
 * each incoming ChatMessage against the current group, room and class, and turns it into chat
 * lines, tips or calls into StudyLiveRoomStateManager and StudyLiveRoomManager. Outgoing messages
 * go to the whole group through sendRoomMessage, or to the main teacher alone through
 * sendRoomTeacherMessage. One Handler drives three timers: a join retry after 2 s, a membership
 * check every minute and a ping tick every 5 minutes. All state lives in this singleton, so
 * joinLiveRoom must succeed before anything can be sent, and leaveLiveRoom resets the group id and
 * the sender cache.
 */
package com.cyvaza.xuecheng.manager

import unnamed.StudyLiveRoomManager
import android.annotation.SuppressLint
import android.os.Handler
import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.AppActivityLifeCallback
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
import com.cyvaza.xuecheng.data.bo.im.createSubjectAnswerMessage as createSubjectAnswerChatMessage
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.room.AnswerPkBo
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.room.CddtInfoBo
import com.cyvaza.xuecheng.data.bo.room.CddtQuestionBo
import com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.helper.LogWriter
import com.cyvaza.xuecheng.helper.RoomCourseAdDialogHelper
import com.cyvaza.xuecheng.helper.RoomCourseCouponsDialogHelper
import com.cyvaza.xuecheng.helper.SensitiveWordHelper
import com.cyvaza.xuecheng.ui.activitys.study.room.StudyLiveRoomActivity
import com.cyvaza.xuecheng.utils.getFloatValue
import com.cyvaza.xuecheng.utils.getIntValue
import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMConversation
import com.tencent.imsdk.TIMConversationType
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
import timber.log.Timber

/**
 * A process-wide singleton that holds the live-room chat state. Every field outlives any single
 * room, so callers must switch rooms through joinLiveRoom and leaveLiveRoom rather than write the
 * fields directly.
 */
@SuppressLint("StaticFieldLeak")
object StudyLiveRoomMessageManager {
    /**
     * Id of the group whose messages are accepted. It is set before the join completes, so
     * incoming messages for the new group are matched even while the join request is still
     * pending.
     */
    internal var chatGroupId: String? = null
    /**
     * Created only after a join succeeds. While it is null, sendMessage and sendRoomMessage send
     * nothing.
     */
    internal var groupConversation: TIMConversation? = null
    private val mFailMessageList = mutableListOf<TIMMessage>()
    var onLiveRoomNewMessageListener: OnLiveRoomNewMessageListener? = null
    /**
     * True only after the IM SDK has confirmed a join. doJoinGroupDelay reads it to stop retrying,
     * and joinLiveRoom reads it to skip a repeat join of the same group.
     */
    internal var isJoinGroup: Boolean = false
    /**
     * Maps uId to the last ChatUserSender seen in any room message. Tip lines use it to look up
     * nicknames for user ids that arrive only inside a message body. leaveLiveRoom clears it.
     */
    private val roomUserCache = mutableMapOf<Int, ChatUserSender>()
    private const val PING_TEXT = "ping"
    private const val MSG_JOIN_GROUP = 101
    internal const val MSG_PING = 103
    internal const val MSG_CHECK_GROUP = 105
    /**
     * 1000 * 60 * 5 = 300000 ms, so the ping tick fires every five minutes.
     */
    val RTM_PING_INTERVAL_TIME = 1000 * 60 * 5
    /**
     * 1000 * 60 * 1 = 60000 ms between membership checks.
     */
    val CHECK_GROUP_INTERVAL: Long = 1000*60*1

    /**
     * Held weakly so the activity can be garbage collected. onNewMessageListener2 reads it to get
     * a listener back when none is registered.
     */
    var liveRoomActivityRef: WeakReference<StudyLiveRoomActivity> = WeakReference(null)

    /**
     * Receives the results of message handling. New chat, tip and mute lines arrive as
     * LiveRoomMessageBo, and withdrawals arrive as sender plus message id.
     */
    interface OnLiveRoomNewMessageListener {
        fun onLiveRoomNewMessage(liveRoomMessageBo: LiveRoomMessageBo)
        fun onRemoveAsk(id: Long)
        fun onWithdrawMessage(sender: String, msgId: String)
    }

    /**
     * Created without an explicit Looper, so it is bound to the Looper of the thread that first
     * initialises this object, and all three timer callbacks run there. The obj of MSG_JOIN_GROUP
     * must be the group id String.
     */
    private val handler = Handler(Handler.Callback {
        when (it.what) {
            MSG_JOIN_GROUP -> {
                doJoinLiveRoom(it.obj as String)
            }
            MSG_PING -> {
                sendPingMessageDelay()
            }
            MSG_CHECK_GROUP -> {
                checkJoinGroup()
            }
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return@Callback false
    })

    /**
     * Starts or restarts the periodic ping tick.
     */
    fun sendPingMessage() {
        sendPingMessageDelay()
    }

    /**
     * Removing any pending MSG_PING first keeps at most one tick queued. Because the handler calls
     * back into this method, the tick re-arms itself every 300000 ms.
     */
    private fun sendPingMessageDelay() {
        handler.removeMessages(MSG_PING)
        handler.sendEmptyMessageDelayed(MSG_PING, RTM_PING_INTERVAL_TIME.toLong())
    }

    /**
     * The central dispatcher for incoming messages. A message passes only if its conversation peer
     * equals chatGroupId, its roomId is 0 or the current room, and it is not limited by target
     * class. It is then handled either as a visible text message (type 1) or as a room event (type
     * above 300). Events may set addTipMessage, which is shown once at the end.
     */
    internal fun checkIsNewMessage(chatMessage: ChatMessage) {
        val timMessage = chatMessage.message ?: return
        val groupId = timMessage.conversation.peer
        val messageTime = timMessage.timestamp()
        val curRoomId = StudyLiveRoomManager.roomId ?: 0L
        // If the group id was lost while the live-room activity is on top, it is rebuilt from the
        // room info, or set to an empty string when that info is missing, and the membership check
        // loop is restarted.
        if (TextUtils.isEmpty(chatGroupId) && AppActivityLifeCallback.topActivity is StudyLiveRoomActivity) {
            chatGroupId = StudyLiveRoomManager.liveRoomBo?.roomInfo?.chatGroupId ?: ""
            addDebugTipMessage("异常情况，重新赋值群组ID：${chatGroupId}")
            checkJoinGroup()
        }
        Timber.d("checkIsNewMessage: groupId: ${groupId} , curChatGroupId: ${chatGroupId} , curRoomId: ${curRoomId}")
        // Messages from any other group are only logged to the debug sink and otherwise dropped.
        if (groupId == chatGroupId) {
            addDebugTipMessage("收到${groupId}群组消息")
            // A roomId of 0 or less means the message carries no room, so it passes. For example,
            // with curRoomId 42, a message with roomId 41 is dropped and one with roomId 0 is
            // kept.
            if (chatMessage.roomId > 0) {
                if (chatMessage.roomId != curRoomId) {
                    Timber.d("非当前房间内的消息")
                    addDebugTipMessage("非当前房间内的消息：curRoomId: ${curRoomId}, 消息房间ID：${chatMessage.roomId}")
                    return
                }
            }
            val curClassId = StudyLiveRoomManager.classId
            val classId = chatMessage.customMessage?.courseClass?.classId ?: 0
            val isMyMessage = chatMessage.sender?.isSelf ?: false
            // This runs before the type branches, so a limited message affects neither chat nor
            // room state.
            if (chatMessage.isLimitTarget(curClassId)) {
                addDebugTipMessage("target 限制消息")
                return
            }
            var addTipMessage = ""
            Timber.d("新消息 type=${chatMessage.type}")
            // Text messages are shown only when isShowMessage is set and type is 1. Any other type
            // of 300 or below falls through to the final else and is only logged.
            if (chatMessage.isShowMessage && chatMessage.type == 1) {
                Timber.d("普通消息 type=${chatMessage.type}")
                val user = chatMessage.sender
                // The sender is cached before the class check, so later tips can still name a user
                // whose text from another class was hidden.
                saveUserToCache(user)
                if (chatMessage.isNotSameClass(curClassId)) {
                    addDebugTipMessage("不是同一个班级的消息: ${chatMessage.showText}")
                    return
                }
                val showText = chatMessage.showText
                // Sender, body and display text must all be present. Otherwise the message is
                // silently skipped.
                if (chatMessage.sender != null && chatMessage.messageBody != null && showText != null) {
                    addTextMessage(showText, user!!, messageTime, chatMessage.customMessage?.courseClass, timMessage)
                }
            } else if (chatMessage.type > 300) {
                val messageBodyString = if (chatMessage.messageBody != null) {
                    gGson.toJson(chatMessage.messageBody)
                } else {
                    ""
                }
                val user = chatMessage.sender
                Timber.d("房间消息 type=${chatMessage.type}, body: ${messageBodyString}, sender: $user")
                // Computed once for all branches, as "nickname(shortName)" when the message
                // carries a class, for example "Lee(3A)".
                val userName = getUsernameWithClassName(user, chatMessage.customMessage?.courseClass)
                saveUserToCache(user)
                when (chatMessage.type) {
                    301 -> {
                        Timber.d("用户进入直播间")
                        val enterTip = "$userName 进入直播间"
                        StudyLiveRoomStateManager.onlineCountAdd()
                    }
                    302 -> {
                        Timber.d("用户离开直播间")
                        StudyLiveRoomStateManager.onlineCountMinus()
                    }
                    303 -> {
                        Timber.d("用户举手")
                        // The counter in StudyLiveRoomStateManager updates for every sender, but
                        // the tip line is produced only for the user's own message.
                        if (isMyMessage) {
                            addTipMessage = "$userName 已举手"
                        }
                        StudyLiveRoomStateManager.onUserRaiseHandStart()
                    }
                    304 -> {
                        Timber.d("用户举手过期")
                        val raiseHandEndTip = "$userName 用户举手过期"
                        StudyLiveRoomStateManager.onUserRaiseHandEnd()
                    }
                    305 -> {
                        Timber.d("邀请连麦")
                        // Room state is refreshed only when the body's uId matches the signed-in
                        // user's uid.
                        chatMessage.messageBody?.let {
                            if (it.uId == UserInfoSp.INSTANCE.uid) {
                                StudyLiveRoomStateManager.updateRoomState()
                            }
                        }
                    }
                    306 -> {
                        chatMessage.messageBody?.let {
                            if (it.uId != UserInfoSp.INSTANCE.uid) {
                                Timber.d("不是邀请我，不用处理")
                            } else {
                                // When isA is true, drawRequest is called with inviteId and 1
                                // without asking. Otherwise a dialog is shown, but only if a
                                // roomId is known.
                                val inviteId = it.inviteId
                                val isA = it.isA ?: false
                                Timber.d("老师授权我使用画板")
                                if (isA) {
                                    StudyLiveRoomManager.drawRequest(inviteId, 1)
                                } else {
                                    StudyLiveRoomManager.roomId?.let { it1 ->
                                        StudyLiveRoomStateManager.showInviteDrawDialog(
                                            roomId = it1,
                                            inviteDrawId = inviteId
                                        )
                                    }
                                }
                            }
                        }
                    }
                    307 -> {
                        Timber.d("老师邀请学生上麦，学生的处理结果事件")
                    }
                    308 -> {
                        Timber.d("老师邀请学生使用画板，学生的处理结果事件")
                    }
                    309 -> {
                        Timber.d("学生开始连麦")
                        addTipMessage = "$userName 视频连麦中"
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    310 -> {
                        val stopUpTip = "$userName 视频连麦结束"
                        Timber.d("学生断开连麦")
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    311 -> {
                        Timber.d("直播间有用户开始控制画板")
                        addTipMessage = "$userName 已获得画板授权"
                    }
                    312 -> {
                        Timber.d("直播间有用户取消控制画板")
                        chatMessage.messageBody?.let {
                            // The main teacher's own change produces no nickname lookup, but room
                            // state is refreshed in every case.
                            if (it.uId != StudyLiveRoomManager.mainTeacherId) {
                                getUserFromCache(it.uId)?.let { user ->
                                    val releaseTip = "${user.nickname} 已取消画板授权"
                                }
                            }
                        }
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    313 -> {
                        Timber.d("直播间禁言某个用户")
                        chatMessage.messageBody?.let {
                            val uId = it.uId
                            // This compares against userInfo?.uId, so if userInfo is null no uId
                            // matches and the self branch is never taken.
                            if (uId == UserInfoSp.INSTANCE.userInfo?.uId) {
                                StudyLiveRoomStateManager.updateRoomState()
                                addTipMessage = "${StudyLiveRoomManager.myNicknameWidthClassName} 已被禁言"
                                StudyLiveRoomStateManager.updateChatForbiddenState(false)
                            } else {
                                getUserFromCache(it.uId)?.let { user ->
                                    val forbiddenTip = "${user.nickname} 已被禁言"
                                }
                            }
                        }
                    }
                    314 -> {
                        Timber.d("直播间解禁某一个用户")
                        chatMessage.messageBody?.let {
                            val uId = it.uId
                            if (uId == UserInfoSp.INSTANCE.userInfo?.uId) {
                                StudyLiveRoomStateManager.updateRoomState()
                                addTipMessage = "${StudyLiveRoomManager.myNicknameWidthClassName} 禁言已解除"
                            } else {
                                getUserFromCache(it.uId)?.let { user ->
                                    val enableTip = "${user.nickname} 禁言已解除"
                                }
                            }
                        }
                    }
                    315 -> {
                        Timber.d("直播间全体禁言")
                        // Both whole-room mute events add a line of kind 2 through
                        // addForbiddenMessage and update the all-chat state with false to mute or
                        // true to unmute.
                        addForbiddenMessage("讨论区已禁言")
                        StudyLiveRoomStateManager.updateAllChatState(false)
                    }
                    316 -> {
                         addForbiddenMessage("讨论区已解除禁言")
                        StudyLiveRoomStateManager.updateAllChatState(true)
                        Timber.d("直播间解除全体禁言")
                    }
                    321 -> {
                        Timber.d("直播间老师发布问题")
                        chatMessage.messageBody?.let {
                            Timber.d("互动提ID：${it.id}")
                            StudyLiveRoomStateManager.checkUpdateRtQuestion(it.id)
                        }
                    }
                    322 -> {
                        chatMessage.messageBody?.let {
                            val answerStatus = it.status
                        }
                        // Scores are read as floats from the content map. An event is posted only
                        // when at least one score is above 0 and the message carries a class. For
                        // example, totalScore 0 and currentScore 5 posts an AnswerPkBo with that
                        // class's classId.
                        chatMessage.messageBody?.content?.let {
                            val totalScore = it.getFloatValue("totalScore")
                            val currentScore = it.getFloatValue("currentScore")
                            Timber.d("totalScore: ${totalScore} ,currentScore: $currentScore ")
                            chatMessage.customMessage?.let { customMessageBody ->
                                customMessageBody.courseClass?.let { classInfo ->
                                    if (totalScore > 0f || currentScore > 0f) {
                                        LiveEventBus.get("event_pk_score_change", AnswerPkBo::class.java)
                                            .post(AnswerPkBo(totalScore, currentScore, classInfo.classId))
                                    }
                                }
                            }
                        }
                    }
                    323 -> {
                        Timber.d("直播间问题结束")
                        StudyLiveRoomStateManager.checkUpdateRtQuestion(0)
                        StudyLiveRoomStateManager.checkAndUpdatePkRank()
                    }
                    324 -> {
                        Timber.d("直播间有学生提问")
                        StudyLiveRoomManager.getAskList()
                    }
                    325 -> {
                        Timber.d("直播间有人同求问题")
                        chatMessage.messageBody?.let {
                            val askId = it.id
                            val content = it.text
                            val createTime = it.time
                            val askCount = it.count
                            StudyLiveRoomManager.updateAskFollow(askId, content, createTime, askCount)
                        }
                    }
                    326 -> {
                        Timber.d("问题已被解答")
                        chatMessage.messageBody?.let {
                            val askId = it.id
                            Timber.d("askId: $askId")
                            StudyLiveRoomManager.removeAsk(askId)
                        }
                    }
                    327 -> {
                        Timber.d("直播间有用户收到老师给的小红花")
                        chatMessage.messageBody?.let {
                            val userid = it.uId
                            val count = it.count
                            if (userid > 0 && count > 0) {
                                onUserRecvFlower(userid, count)
                            }
                        }
                    }
                    328 -> {
                        chatMessage.messageBody?.content?.let {
                            // The untyped content map is turned back into JSON and parsed into
                            // CddtInfoBo. When content is null, the room state is refreshed from
                            // the server instead.
                            val cddtInfoBo = gGson.fromJson(gGson.toJson(it), CddtInfoBo::class.java)
                            StudyLiveRoomStateManager.updateCddtInfo(cddtInfoBo)
                        } ?: run {
                            StudyLiveRoomStateManager.updateRoomState()
                        }
                    }
                    329 -> {
                        chatMessage.messageBody?.content?.let {
                            val cddtQuestionBo = gGson.fromJson(gGson.toJson(it), CddtQuestionBo::class.java)
                            StudyLiveRoomStateManager.updateCddtQuestionInfo(cddtQuestionBo)
                        } ?: run {
                            StudyLiveRoomStateManager.updateRoomState()
                        }
                    }
                    330 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    331 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    332 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    333 -> {
                        chatMessage.messageBody?.let {
                            val roomCdId = it.id
                            val answerIndex = it.index
                            val answerCount = it.count
                            StudyLiveRoomStateManager.updateCddtAnswerCount(roomCdId, answerIndex, answerCount)
                        }
                    }
                    334 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    335 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                        chatMessage.messageBody?.content?.let {
                            // The integer stored under "flower" is passed on as the userId
                            // argument of updatePkResultStatus.
                            val userId = it.getIntValue("flower")
                            val classInfosObj = it["classInfos"]
                            if (classInfosObj != null) {
                                val classInfoString = gGson.toJson(classInfosObj)
                                var isWin = false
                                // classInfos is parsed as a list of CourseClass through a
                                // TypeToken so that gGson keeps the generic type.
                                val classInfos = gGson.fromJson<List<CourseClass>?>(classInfoString, object : TypeToken<List<CourseClass>>() {}.type)
                                val classId = StudyLiveRoomManager.getMyClass()?.classId
                                // isWin becomes true when the user's class id appears anywhere in
                                // the list. For example, with the list [7, 9] and my class 9,
                                // updatePkResultStatus receives the list and true. A missing,
                                // empty or unparsable list, or an unknown own class, sends an
                                // empty list and false.
                                if (classInfos != null && classInfos.isNotEmpty() && classId != null) {
                                    classInfos?.forEach {
                                        if (it.classId == classId) {
                                            isWin = true
                                        }
                                    }
                                    StudyLiveRoomStateManager.updatePkResultStatus(classInfos, userId, isWin)
                                } else {
                                    StudyLiveRoomStateManager.updatePkResultStatus(emptyList(), userId, false)
                                }
                            } else {
                                StudyLiveRoomStateManager.updatePkResultStatus(emptyList(), userId, false)
                            }
                        }
                    }
                    336 -> {
                        // The clear event is posted only while this user is drawing.
                        if (StudyLiveRoomStateManager.isSelfDraw()) {
                            LiveEventBus.get<Boolean>("event_clear_student_pallte").post(true)
                        }
                    }
                    337 -> {
                        chatMessage.messageBody?.let {
                            val warnTipId = it.id
                            StudyLiveRoomStateManager.updateWarnTipId(warnTipId)
                        }
                    }
                    338 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    339 -> {
                        StudyLiveRoomStateManager.updateRoomState()
                    }
                    340, 348 -> {
                    }
                    341 -> {
                        chatMessage.messageBody?.let {
                            val monitorId = it.id
                            Timber.d("开始监控ID：${monitorId}")
                            StudyLiveRoomStateManager.monitorStart(monitorId)
                        }
                    }
                    342 -> {
                        chatMessage.messageBody?.let {
                            val monitorId = it.id
                            Timber.d("结束监控ID：${monitorId}")
                            StudyLiveRoomStateManager.monitorEnd(monitorId)
                        }
                    }
                    346 -> {
                        chatMessage.messageBody?.let {
                            val testId = it.id
                            val curStatus = it.status
                            val testTip = "课堂测试状态变更 id=${testId} status=${curStatus}"
                            StudyLiveRoomStateManager.updateRoomTest(testId, it.url, curStatus)
                        }
                    }
                    347 -> {
                        chatMessage.messageBody?.let {
                            val withdrawTip = "撤回消息 id=${it.idNum}"
                            onLiveRoomNewMessageListener?.onWithdrawMessage(it.sender, it.idNum)
                        }
                    }
                    349 -> {
                        chatMessage.messageBody?.let {
                            it?.content?.let { content ->
                                val msgJson = gGson.toJson(content)
                                Timber.d("课程广告：${msgJson}")
                                val adCourseDataBo = gGson.fromJson<AdCourseDataBo>(msgJson, AdCourseDataBo::class.java)
                                RoomCourseAdDialogHelper.showRoomAdDialog(adCourseDataBo)
                            }
                        }
                    }
                    350 -> {
                        chatMessage.messageBody?.let {
                            it.content?.let { content ->
                                val msgJson = gGson.toJson(content)
                                Timber.d("课程优惠券：${msgJson}")
                                val couponsBo =
                                    gGson.fromJson<CourseCouponsBo>(msgJson, CourseCouponsBo::class.java)
                                RoomCourseCouponsDialogHelper.showRoomCouponsDialog(couponsBo)
                            }
                        }
                    }
                    351 -> {
                        chatMessage.messageBody?.let {
                            // A null on is treated as false, so the video status becomes true only
                            // when on is explicitly true.
                            val videoStatus = it.on == true
                            StudyLiveRoomStateManager.onVideoStatusChange(videoStatus)
                        }
                    }
                    353 -> {
                        chatMessage.messageBody?.let {
                            // The camera and microphone events map on to 1 or 0, with null as 0.
                            // They apply to the message sender's uId, which is 0 when the sender
                            // is missing.
                            val cameraStatus = if (it.on ?: false) 1 else 0
                            val userId = user?.uId ?: 0
                            StudyLiveRoomStateManager.updateStudentShowCameraState(userId, cameraStatus)
                        }
                    }
                    354 -> {
                        chatMessage.messageBody?.let {
                            val status = if (it.on ?: false) 1 else 0
                            val userId = user?.uId ?: 0
                            StudyLiveRoomStateManager.updateStudentShowMicrophoneState(userId, status)
                        }
                    }
                    else -> {
                        Timber.d("不用处理或者未知的消息类型：${chatMessage.type}")
                        val unknownTip = "未知消息类型：${chatMessage.type}"
                    }
                }
                // Only branches that set addTipMessage produce a visible tip, and at most one tip
                // is added per message.
                if (!TextUtils.isEmpty(addTipMessage)) {
                    addTipMessage(addTipMessage)
                }
            } else {
                Timber.d("未知消息")
            }
        } else {
            addDebugTipMessage("非当前群组消息：$groupId 当前群组ID：$chatGroupId 主讲老师用户ID：${StudyLiveRoomManager.mainTeacherId}")
        }
    }

    /**
     * Returns at once for any user other than the signed-in one. For the user's own award it adds
     * count to the reward flowers and shows a tip labelled with the fixed self name.
     */
    private fun onUserRecvFlower(userid: Int, count: Int) {
        var userName = ""
        if (userid != UserInfoSp.INSTANCE.uid) {
            return
        }
        if (userid == UserInfoSp.INSTANCE.uid) {
            userName = "我"
            StudyLiveRoomStateManager.updateRewardFlower(count)
        } else {
            userName = getUserFromCache(userid)?.nickname ?: ""
        }
        if (!TextUtils.isEmpty(userName)) {
            addTipMessage("$userName 获得小红花${count}朵")
        } else {
            GlobalScope.launch(Dispatchers.Main) {
                val nickname = getUserFromCache(userid)?.nickname ?: ""
                if (!TextUtils.isEmpty(nickname)) {
                    addTipMessage("$nickname 获得小红花${count}朵")
                }
            }
        }
    }

    /**
     * Adds a chat line of kind 0 that keeps its time, class and original TIMMessage. Empty text is
     * ignored, and nothing happens when no listener is registered.
     */
    fun addTextMessage(tipText: String, sender: ChatUserSender, time: Long = 0, courseClass: CourseClass? = null, timMessage: TIMMessage? = null) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(LiveRoomMessageBo(tipText, time, sender, timMessage, courseClass, 0))
    }

    /**
     * Adds a tip line of kind 1 with time 0 and no TIMMessage. The default sender has uId 0, and
     * empty text is ignored.
     */
    fun addTipMessage(tipText: String, sender: ChatUserSender = ChatUserSender(0, "", "")) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(LiveRoomMessageBo(tipText, 0, sender, null, null, 1))
    }

    /**
     * Adds a line of kind 2 for mute announcements. It is otherwise built the same way as
     * addTipMessage.
     */
    fun addForbiddenMessage(tipText: String, sender: ChatUserSender = ChatUserSender(0, "", "")) {
        if (TextUtils.isEmpty(tipText)) {
            return
        }
        onLiveRoomNewMessageListener?.onLiveRoomNewMessage(LiveRoomMessageBo(tipText, 0, sender, null, null, 2))
    }

    // Debug tips are not displayed
    internal fun addDebugTipMessage(tipText: String) {
    }

    /**
     * Returns an empty string for a null user and the bare nickname when no class is given.
     */
    private fun getUsernameWithClassName(user: ChatUserSender?, courseClass: CourseClass?): String? {
        if (user == null) {
            return ""
        }
        val username = user.nickname
        if (courseClass == null) {
            return username
        }
        return "$username(${courseClass.shortName})"
    }

    /**
     * A null sender is ignored. A later message from the same uId replaces the cached entry.
     */
    private fun saveUserToCache(sender: ChatUserSender?) {
        sender?.let {
            roomUserCache.put(it.uId, it)
        }
    }

    /**
     * Returns null for a uId never seen since the last leaveLiveRoom.
     */
    fun getUserFromCache(uId: Int): ChatUserSender? {
        return roomUserCache.get(uId)
    }

    /**
     * The single listener registered with IMManager. Before dispatching, it makes sure a UI
     * listener exists, taking it from the weakly held activity while still in the live room. If no
     * listener can be found, the message is dropped.
     */
    private val onNewMessageListener2 = object : IMManager.OnNewMessageListener {
        override fun onNewMessage(msg: ChatMessage) {
            if (onLiveRoomNewMessageListener == null) {
                Timber.d("onLiveRoomNewMessageListener null")
                LogWriter.saveImLog("onLiveRoomNewMessageListener null")
                if (StudyLiveRoomManager.isInLiveRoom()) {
                    // 获取最近的直播间
                    onLiveRoomNewMessageListener = liveRoomActivityRef.get()?.liveRoomMessageListener
                }
                if (onLiveRoomNewMessageListener == null) {
                    Timber.d("异常情况：onLiveRoomNewMessageListener 为空")
                    LogWriter.saveImLog("异常情况：onLiveRoomNewMessageListener 为空")
                    return
                }
            }
            // Any Throwable raised while handling a message is logged, and the room state is
            // reloaded, so one bad message cannot break the listener chain.
            try {
                checkIsNewMessage(msg)
            } catch (e: Throwable) {
                LogWriter.saveImLog("处理消息错误：${e.message}")
                e.printStackTrace()
                // 更新房间状态
                StudyLiveRoomStateManager.updateRoomState()
            }
        }
    }

    /**
     * Removing the listener before adding it keeps it registered only once, however often this is
     * called.
     */
    fun addMessageListener() {
        removeMessageListener()
        IMManager.addNewMessageListener(onNewMessageListener2)
    }

    fun removeMessageListener() {
        IMManager.removeNewMessageListener(onNewMessageListener2)
    }

    /**
     * Sends group text. Empty text is dropped, and ping messages skip the chat-permission check
     * that ordinary text must pass.
     */
    fun sendMessage(text: String, isPing: Boolean = false) {
        if (TextUtils.isEmpty(text)) {
            return
        }
        // The "/debug" command, in any letter case, turns on IM log saving, writes a timestamped
        // entry and returns without sending anything.
        if (text.lowercase().equals("/debug")) {
            LogWriter.isSaveImLog = true
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
            LogWriter.saveImLog("开启记录IM日志：${time} lister=${onNewMessageListener2 != null}")
            return
        }
        if (!isPing && !StudyLiveRoomStateManager.checkUserCanChatAndTip()) {
            return
        }
        if (groupConversation == null) {
            addDebugTipMessage("群组会话为空: $chatGroupId, send text: ${text}")
            return
        }
        if (!isPing) {
            addDebugTipMessage("准备发送消息：${text} ${chatGroupId}")
        }
        groupConversation?.let {
            // Sensitive words are replaced before the message is built, so the filtered text is
            // what reaches the group. A ping uses the ping message factory instead of the text
            // factory.
            val msgContent = SensitiveWordHelper.replaceSensitiveWord(text)
            var msg = createRoomTextMessage(msgContent)
            if (isPing) {
                msg = createRoomPingMessage(msgContent)
            }
            Timber.d("sendMessage start: $text, MsgUniqueId: ${msg.msgUniqueId}, MsgId: ${msg.getMsgId()}")
            it.sendMessage(msg, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String?) {
                    Timber.d("sendMessage error: $msgContent, MsgId: ${msg.msgId}, code=$code, desc=$desc")
                }

                override fun onSuccess(message: TIMMessage?) {
                    Timber.d("sendMessage success: $msgContent, MsgId: ${msg.msgId}")
                }
            })
        }
    }

    /**
     * Switches to a new group by leaving the old one first and then joining. The call is a no-op
     * only when the same group is already joined.
     */
    fun joinLiveRoom(groupId: String) {
        Timber.d("加入频道：${groupId}")
        if (isJoinGroup && TextUtils.equals(groupId, chatGroupId)) {
            return
        }
        // The joined flag is cleared and pending join retries are cancelled, so a retry aimed at
        // the previous group cannot fire after the switch.
        isJoinGroup = false
        handler.removeMessages(MSG_JOIN_GROUP) // 移除尝试加群的
        // chatGroupId is updated before the old group is left, so quitGroup compares against the
        // new id. If the old and new ids are equal, for example rejoining "g1" after a failed
        // join, quitGroup reports success without quitting and the join goes ahead.
        val curChatGroupId = chatGroupId
        chatGroupId = groupId
        // The join is started from both onError and onSuccess, so a failed leave never blocks the
        // move to the new group.
        if (!TextUtils.isEmpty(curChatGroupId)) {
            Timber.d("退出上一个：${curChatGroupId}")
            leaveLiveRoom(curChatGroupId, object : TIMCallBack {
                override fun onError(code: Int, desc: String?) {
                    doJoinLiveRoom(groupId)
                }

                override fun onSuccess() {
                    doJoinLiveRoom(groupId)
                }
            })
        } else {
            doJoinLiveRoom(groupId)
        }
    }

    // 加入直播间群组
    internal fun doJoinLiveRoom(groupId: String) {
        // On error it schedules a retry 2 s later. On success it records the group, sets
        // isJoinGroup, opens the conversation and only then calls onJoinGroupSuccess, which needs
        // that conversation to send the enter message.
        handler.removeMessages(MSG_JOIN_GROUP) // 移除定时重新加入群组
        addDebugTipMessage("加入群组：${groupId}")
        TIMGroupManager.getInstance().applyJoinGroup(groupId, "", object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Timber.d("applyJoinGroup error: $groupId, code=$code, desc=$desc")
                doJoinGroupDelay(groupId)
            }

            override fun onSuccess() {
                Timber.d("applyJoinGroup success: $groupId")
                chatGroupId = groupId
                isJoinGroup = true
                groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, groupId)
                onJoinGroupSuccess()
            }
        })
    }

    // 检查是否加群成功
    internal fun checkJoinGroup() {
        // Re-applies to join the current group as a membership check. On success it marks the
        // group joined and creates the conversation if it is missing. The next check is always
        // scheduled 60000 ms later, whichever branch runs, so the loop keeps going while outside a
        // room.
        val curChatGroupId = chatGroupId
        Timber.d("checkJoinGroup curChatGroupId: $curChatGroupId")
        if (!TextUtils.isEmpty(curChatGroupId) && StudyLiveRoomManager.isInLiveRoom()) {
            TIMGroupManager.getInstance().applyJoinGroup(curChatGroupId!!, "", object : TIMCallBack {
                override fun onError(code: Int, desc: String?) {
                    Timber.d("checkJoinGroup error: $curChatGroupId, code=$code, desc=$desc")
                }

                override fun onSuccess() {
                    Timber.d("checkJoinGroup success: $curChatGroupId")
                    isJoinGroup = true
                    if (groupConversation == null) {
                        groupConversation = TIMManager.getInstance().getConversation(TIMConversationType.Group, curChatGroupId)
                    }
                }
            })
            handler.sendEmptyMessageDelayed(MSG_CHECK_GROUP, CHECK_GROUP_INTERVAL) // 1分钟检查一次
        } else {
            handler.sendEmptyMessageDelayed(MSG_CHECK_GROUP, CHECK_GROUP_INTERVAL) // 1分钟检查一次
        }
    }

    /**
     * Does nothing once isJoinGroup is true. Otherwise the group id travels as the message obj and
     * comes back to doJoinLiveRoom through the handler's MSG_JOIN_GROUP case.
     */
    internal fun doJoinGroupDelay(groupId: String) {
        // 两秒后重新加入群组
        if (!isJoinGroup) {
            addDebugTipMessage("两秒后尝试重新加入群组: $groupId")
            val delayMessage = handler.obtainMessage(MSG_JOIN_GROUP, groupId)
            handler.sendMessageDelayed(delayMessage, 2000)
        }
    }

    // 加入群组成功
    internal fun onJoinGroupSuccess() {
        // The order matters: the join is reported to the server, the enter-room message goes to
        // the group, the welcome line attributed to the room's tutor is shown, and finally the
        // one-minute membership check and the ping tick are started.
        StudyLiveRoomManager.liveRoomBo?.roomInfo?.roomId?.let { roomId ->
            StudyApiRequest.reportJoinedIgnoreResult(roomId)
        }
        // 发送进入直播间消息
        sendRoomMessage(createEnterRoomMessage())
        // 发送提示信息
        StudyLiveRoomManager.liveRoomBo?.roomInfo?.tutor?.let {
            // The text is built from the stored user name, and the tutor's uId, name and avatar
            // (or an empty string) become the sender of the chat line.
            val tipText = "欢迎${UserInfoSp.INSTANCE.userName}来到示例课堂DEMO.EXAMPLE的课程。接下来请专心听讲哦，有问题可以加辅导老师提问哦~希望你这这里学有所成哦~"
            val tutor = it?.let { ChatUserSender(it.user.uId, it.name, it.avatarUrl ?: "") }
            addTextMessage(tipText, tutor!!)
        }
        // 1分钟检查一次群组状态
        handler.sendEmptyMessageDelayed(MSG_CHECK_GROUP, CHECK_GROUP_INTERVAL)
        sendPingMessage()
    }

    // 离开直播间
    fun leaveLiveRoom() {
        // The cache is cleared and chatGroupId is set to null before leaving. This makes
        // quitGroup's guard, which skips the current group, actually quit the old one.
        roomUserCache.clear()
        val leaveChatGroupId = chatGroupId
        chatGroupId = null
        leaveLiveRoom(leaveChatGroupId, null)
    }

    // 离开群组
    private fun leaveLiveRoom(leaveGroupId: String?, callback: TIMCallBack?) {
        // 发送提前离开消息
        if (TextUtils.isEmpty(leaveGroupId)) {
            // With no group id there is nothing to leave, and the callback is not called.
            return
        }
        // Pending join retries are cancelled so that a queued retry cannot rejoin the group being
        // left.
        handler.removeMessages(MSG_JOIN_GROUP) // 移除尝试加群的
        // The leave message is sent first, and the group is quit whether that send succeeds or
        // fails.
        sendRoomMessage(createLeaveRoomMessage(), object : TIMValueCallBack<TIMMessage> {
            override fun onError(code: Int, desc: String?) {
                quitGroup(leaveGroupId, callback)
            }

            override fun onSuccess(message: TIMMessage?) {
                quitGroup(leaveGroupId, callback)
            }
        })
    }

    // 房间内的用户发送消息
    private fun sendRoomMessage(timMessage: TIMMessage, callback: TIMValueCallBack<TIMMessage>? = null) {
        // Sends to the joined group and forwards the result to the optional callback. When
        // groupConversation is null nothing is sent and the callback is never invoked.
        Timber.d("sendRoomMessage")
        groupConversation?.let {
            it.sendMessage(timMessage, object : TIMValueCallBack<TIMMessage> {
                override fun onError(code: Int, desc: String?) {
                    Timber.d("sendRoomMessage error: MsgId: ${timMessage.msgId}, code=$code, desc=$desc")
                    callback?.onError(code, desc)
                }

                override fun onSuccess(message: TIMMessage?) {
                    Timber.d("sendRoomMessage success: MsgId: ${timMessage.msgId}")
                    callback?.onSuccess(message)
                }
            })
        }
    }

    /**
     * Sends through sendOnlineMessage on the conversation IMManager returns for the main teacher's
     * id. Nothing is sent when that id is 0 or below or when no conversation comes back.
     */
    private fun sendRoomTeacherMessage(timMessage: TIMMessage, callback: TIMValueCallBack<TIMMessage>? = null) {
        Timber.d("sendRoomTeacherMessage")
        val mainTeacherId = StudyLiveRoomManager.mainTeacherId
        addDebugTipMessage("单独发送消息给老师：${mainTeacherId}")
        if (mainTeacherId > 0) {
            Timber.d("sendRoomTeacherMessage: mainTeacherId=${mainTeacherId}")
            IMManager.getConversation(1, mainTeacherId.toString())?.let {
                it.sendOnlineMessage(timMessage, object : TIMValueCallBack<TIMMessage> {
                    override fun onError(code: Int, desc: String?) {
                        Timber.d("sendRoomTeacherMessage error: MsgId: ${timMessage.msgId}, code=$code, desc=$desc")
                        callback?.onError(code, desc)
                    }

                    override fun onSuccess(message: TIMMessage?) {
                        Timber.d("sendRoomTeacherMessage success: MsgId: ${timMessage.msgId}")
                        callback?.onSuccess(message)
                    }
                })
            }
        } else {
            Timber.d("sendRoomTeacherMessage: 主讲老师用户ID错误")
        }
    }

    // 退出群组
    internal fun quitGroup(leaveGroupId: String?, callback: TIMCallBack?) {
        // An empty id returns onSuccess at once. So does the current group's id, because the id
        // just joined must never be quit here.
        if (TextUtils.isEmpty(leaveGroupId) || TextUtils.equals(chatGroupId, leaveGroupId)) { // 排除当前最新的群组
            callback?.onSuccess()
            return
        }
        addDebugTipMessage("退出群组：${leaveGroupId}")
        TIMGroupManager.getInstance().quitGroup(leaveGroupId, object : TIMCallBack {
            override fun onError(code: Int, desc: String?) {
                Timber.d("quitGroup error: $leaveGroupId, code=$code, desc=$desc")
                callback?.onError(code, desc)
            }

            override fun onSuccess() {
                Timber.d("quitGroup success: $leaveGroupId")
                callback?.onSuccess()
            }
        })
    }

    /**
     * The user's own tip is added locally before the raise-hand message goes to the group.
     */
    fun sendRaiseHandMessage() {
        addTipMessage("${StudyLiveRoomManager.myNicknameWidthClassName} 已举手") // 自己也需要显示
        sendRoomMessage(createRaiseHandMessage())
    }

    /**
     * The end of a raise-hand goes to the group with no local tip.
     */
    fun sendRaiseHandEndMessage() {
        sendRoomMessage(createRaiseHandEndMessage())
    }

    /**
     * The user's own video-link tip is added locally, and the start message, carrying time, goes
     * to the group.
     */
    fun sendStartupMessage(time: Long) {
        addTipMessage("${StudyLiveRoomManager.myNicknameWidthClassName} 视频连麦中") // 自己也需要显示
        sendRoomMessage(createStartUpMessage(time))
    }

    fun sendControlPaletteStartMessage() {
        sendRoomMessage(createControlPaletteStartMessage())
    }

    fun sendPostAskMessage(askId: Long, text: String) {
        sendRoomMessage(createPostAskMessage(askId, text))
    }

    fun sendPostAskTooMessage(ask: AskBo) {
        sendRoomMessage(createPostAskTooMessage(ask))
    }

    fun sendStudentCameraMessage(on: Boolean) {
        sendRoomMessage(createStudentCameraMessage(on))
    }

    /**
     * The four palette add, update, remove and clear messages go only to the main teacher, never
     * to the group.
     */
    fun sendPaletteAddMessage(objId: Long, objContent: String, width: Int, height: Int) {
        sendRoomTeacherMessage(createPaletteAddMessage(objId, objContent, width, height))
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

    /**
     * The answer message carries roomCdId, index and count and goes to the whole group.
     */
    fun sendCdAnswerMessage(roomCdId: Long, index: Int, count: Int) {
        sendRoomMessage(createCdAnswerMessage(roomCdId, index, count))
    }

    fun sendAuthPaletteResultMessage(isA: Boolean) {
        sendRoomMessage(createAuthPaletteResultMessage(isA))
    }

    fun sendInviteUpResultMessage(isA: Boolean) {
        sendRoomMessage(createInviteUpResultMessage(isA))
    }

    /**
     * Despite its name, this builds the subject answer through the aliased factory and sends it to
     * the group. Both scores default to 0.
     */
    fun createSubjectAnswerMessage(questionId: Long, textList: List<String>, answerStatus: Int, answerTime: Int, flowers: Int, totalScore: Float = 0f, currentScore: Float = 0f) {
        sendRoomMessage(createSubjectAnswerChatMessage(questionId, textList, answerStatus, answerTime, flowers, totalScore, currentScore))
    }

}
