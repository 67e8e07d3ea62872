/*
 * Turns custom live-classroom push messages into room state, chat tips and dialogs. onRoomMessage
 * posts each message to a main-looper Handler. There handlerRoomMessage drops repeats, messages
 * for other rooms and messages limited to other targets, then dispatches on the type code to
 * helpers that update StudyLiveRoomStateManager, StudyLiveRoomMessageManager, LiveEventBus
 * channels or dialogs. Drawing-board authorization runs as a chain: authPalette, then
 * updateAuthPalette, then either an immediate acceptance or a confirm dialog, then drawRequest,
 * which makes an HTTP call and then sends IM result messages. The shared state is the two LiveData
 * ids, the open dialog reference and the repeat-key list, all of which leave() resets between
 * rooms.
 */
package unnamed

import android.app.Dialog
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatCustomContent
import com.cyvaza.xuecheng.data.bo.im.ChatUserSender
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.room.AllowTimeBo
import com.cyvaza.xuecheng.data.bo.room.AnswerKingEndBo
import com.cyvaza.xuecheng.data.bo.room.AnswerPkBo
import com.cyvaza.xuecheng.data.bo.room.CddtInfoBo
import com.cyvaza.xuecheng.data.bo.room.CddtQuestionBo
import com.cyvaza.xuecheng.data.bo.room.CourseCouponsBo
import com.cyvaza.xuecheng.data.bo.room.RoomAnimBo
import com.cyvaza.xuecheng.data.bo.room.StudentShowUserState
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.sp.AppSettingSp
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.helper.LogWriter
import com.cyvaza.xuecheng.helper.RoomCourseAdDialogHelper
import com.cyvaza.xuecheng.manager.StudyLiveRoomStateManager
import com.cyvaza.xuecheng.utils.Logger
import com.tencent.imsdk.TIMMessage
import com.tencent.imsdk.TIMValueCallBack

/**
 * 处理来自服务器教室的推送消息
 */
object StudyLiveRoomMessageUtils {

    /**
     * A null sender yields an empty string; with a class the short name is appended in
     * parentheses, so nickname "Li" and shortName "3A" give "Li(3A)", and without a class the
     * nickname alone, or "", is returned.
     */
    private fun getUsernameWithClassName(user: ChatUserSender?, courseClass: CourseClass?): String {
        if (user == null) return ""
        val nickname = user.nickname
        return courseClass?.run { nickname + "(${shortName})" } ?: nickname.orEmpty()
    }

    /**
     * Acts only when uId differs from the id held in inviteUpIdLiveData and equals the logged-in
     * uid; the invite id and the 1/0 force flag then go to the state manager, and invitations for
     * other students only produce the log line.
     */
    fun updateInviteUpUserId(uId: Int, inviteId: Long, isForceUp: Int) {
        Logger.info("updateInviteUpUserId $uId ${UserInfoSp.INSTANCE.getUid()} $inviteId, $isForceUp")
        // A null LiveData value counts as 0, so an invitation for uid 0 is always treated as
        // already seen.
        val oldUserId = inviteUpIdLiveData.value ?: 0
        if (oldUserId == uId) {
            return
        }
        if (uId == UserInfoSp.INSTANCE.getUid()) {
            StudyLiveRoomStateManager.setInviteUpUser(inviteId, isForceUp)
        }
    }

    /**
     * When no current room id is available the acceptance or refusal is dropped without any
     * request.
     */
    fun drawRequest(inviteId: Long, status: Int) {
        doDrawRequest(StudyLiveRoomManager.getRoomId2() ?: return, inviteId, status)
    }

    /**
     * Asks the student on the top activity whether to accept the main teacher's drawing-board
     * authorization. Nothing happens without a foreground activity or while an earlier
     * authorization dialog is still showing.
     */
    fun showInviteDrawDialog(roomId: Long, inviteDrawId: Long) {
        val ctx = AppActivityLifeCallback.topActivity ?: return

        // Prevents a second dialog from stacking over the first; the reference is cleared on
        // dismiss, so the next invitation can show again.
        if (authPaletteDialog != null && authPaletteDialog!!.isShowing) {
            return
        }

        val canceled = false

        val dialog = CommonConfirmDialog(ctx).setTitleText("提示").setContentText("是否接受来自" + StudyLiveRoomManager.mainTeacherName
            + "老师的画板授权？").setCancelText(R.string.cancel).setConfirmText(R.string.ok)
        dialog.setOnClickListenerOk(object : CommonConfirmDialog.OnClickListener {
            override fun onClick(confirmDialog: CommonConfirmDialog) {
                // 1 表示同意
                doInviteDrawBackground(roomId, inviteDrawId, 1)
            }
        })
        dialog.setOnClickListenerCancle(object : CommonConfirmDialog.OnClickListener {
            override fun onClick(confirmDialog: CommonConfirmDialog) {
                // 0 表示拒绝
                doInviteDrawBackground(roomId, inviteDrawId, 0)
            }
        })
        // Clearing the reference on dismiss is what reopens the guard above for later invitations,
        // whichever button closed the dialog.
        dialog.setOnDismissListener { authPaletteDialog = null }
        // Touching outside the dialog does not close it, so the answer normally comes from one of
        // the two buttons.
        dialog.setCanceledOnTouchOutside(canceled)
        dialog.show()
        // Stored only after show(), so the isShowing check sees a live dialog on the next
        // invitation.
        authPaletteDialog = dialog
    }

    /**
     * Deduplicates by invite id against authPaletteIdLiveData and stores the new id before acting,
     * so a repeated push of the same id is ignored. For example, with 5 stored, a push of 5
     * returns at once, while a non-enforced push of 7 stores 7 and opens the dialog. An enforced
     * invitation skips the dialog and accepts with status 1.
     */
    fun updateAuthPalette(inviteId: Long, enforced: Boolean) {
        val oldInviteId = authPaletteIdLiveData.value ?: 0L
        Logger.info("updateAuthPalette: oldInviteId=$oldInviteId, inviteId=$inviteId, enforced=$enforced")
        if (oldInviteId == inviteId) return

        authPaletteIdLiveData.value = inviteId
        if (inviteId <= 0) {
            // when new invite id received 0, it means last authorization ended
            return
        }
        Logger.info("老师授权我使用画板")
        if (enforced) {
            // 直接同意授权
            drawRequest(inviteId, 1)
        } else {
            val roomId = StudyLiveRoomManager.getRoomId2()
            if (roomId != null) {
                showInviteDrawDialog(roomId, inviteId)
            } else {
                // Without a room the dialog cannot be answered, so the stored id goes back to 0
                // and the same invite id can be handled when it is pushed again.
                resetAuthPaletteId()
            }
        }
    }

    /**
     * Reconciles the on-stage student state with a start-up push, and only while student showing
     * is allowed. A missing userInfo counts as uid 0.
     */
    fun updateStartUp(userInfo: UserInfoBo?, time: Long, microphone: Int, camera: Int) {
        if (!StudyLiveRoomStateManager.canStudentShow()) return
        val oldStudentShowUser = StudyLiveRoomStateManager.studentShowStateLiveData.value
        val uId = userInfo?.uId ?: 0
        val oldUid = oldStudentShowUser?.uId ?: 0
        // A different uid replaces the whole state. For example, old uid 0 and new uid 12 put user
        // 12 on stage, and old uid 12 with a null userInfo stores an empty state with uid 0.
        if (oldUid != uId) {
            StudyLiveRoomStateManager.studentShowStateLiveData.value = StudentShowUserState(uId, userInfo, time, microphone, camera)
        } else {
            if (oldStudentShowUser == null || uId <= 0) {
                if (oldUid > 0) {
                    StudyLiveRoomStateManager.studentShowStateLiveData.value = StudentShowUserState(0, null, 0L)
                }
            } else {
                // For the same user the state is replaced only when the microphone or camera flag
                // changed, so an identical repeat push does not notify observers again.
                if (oldStudentShowUser.studentShowMicrophone != microphone
                    || oldStudentShowUser.studentShowCamera != camera) {
                    StudyLiveRoomStateManager.studentShowStateLiveData.value = StudentShowUserState(uId, userInfo, time, microphone, camera)
                }
            }
        }
    }

    /**
     * Handles drawing-board invitations. Only an invitation whose body uId is the logged-in uid
     * goes on, and a missing isA flag counts as not enforced, which leads to the confirm dialog.
     */
    fun authPalette(customMessage: ChatCustomContent?) {
        Logger.info("画板授权")
        val body = customMessage?.body ?: return
        // invite uid
        if (body.uId != UserInfoSp.INSTANCE.getUid()) {
            Logger.info("不是邀请我，不用处理")
            return
        }
        updateAuthPalette(body.id, body.isA ?: false)
    }

    /**
     * type=346
     */
    fun primeTest(customMessage: ChatCustomContent?, msgFrom: String) {
        val body = customMessage?.body

        // A message without a body is ignored; otherwise the test id, url and status are logged as
        // a debug tip and forwarded to the state manager.
        if (body != null) {
            val id = body.id
            val url = body.url
            val status = body.status
            addDebugTipMessage("课堂测试状态变更 id=$id status=$status", msgFrom)
            StudyLiveRoomStateManager.updateRoomTest(id, url, status)
        }
    }

    /**
     * Public entry point for custom room messages. A null content is dropped at once, and
     * everything else is handled later on the main looper, so messages are processed in the order
     * they were posted.
     */
    fun onRoomMessage(customContent: ChatCustomContent?, sender: String, msgFrom: String) {
        if (customContent == null) {
            return
        }
        // Posting to the main looper keeps the LiveData value assignments made further down on the
        // main thread, as LiveData.setValue requires.
        mHanlder.post { this.handlerRoomMessage(customContent, sender, msgFrom) }
    }

    /**
     * type=329
     */
    fun cdQuestion(customMessage: ChatCustomContent?, isAnswer: Boolean = false) {
        Logger.info("冲顶题目下发")

        // The loosely typed content map is serialized to JSON and parsed back as CddtQuestionBo.
        // Without content, the whole room state is refreshed instead.
        val contentMap = customMessage?.body?.content
        if (contentMap != null) {
            val json = gGson.toJson(contentMap)
            val bo = gGson.fromJson(json, CddtQuestionBo::class.java)
            StudyLiveRoomStateManager.updateCddtQuestionInfo(bo)
        } else {
            StudyLiveRoomStateManager.updateRoomState()
        }
    }

    /**
     * The same text, prefixed with msgFrom, goes to the logger, the IM log file and the room's
     * debug tip list; when no source is given the prefix is "appnormal".
     */
    fun addDebugTipMessage(text: String, msgFrom: String = "appnormal") {
        Logger.info("$msgFrom Debug: $text")
        LogWriter.saveImLog("$msgFrom Debug: $text")
        StudyLiveRoomMessageManager.addDebugTipMessage("$msgFrom Debug: $text")
    }

    /**
     * Resets both invite ids and the repeat-key history when leaving. Without this, a message in
     * the next room with the same sender, time and seq would be dropped, and a re-sent invite id
     * would be ignored.
     */
    fun leave() {
        inviteUpIdLiveData.value = 0
        authPaletteIdLiveData.value = 0L
        dealedMessageList.clear()
    }

    fun cdAnswerCount(customMessage: ChatCustomContent?) {
        val body = customMessage?.body ?: return
        val cdId = body.id
        // A missing question index counts as position 0.
        val pos = body.index ?: 0
        val count = body.count
        StudyLiveRoomStateManager.updateCddtAnswerCount(cdId, pos, count)
    }

    val PING_TEXT: String = "ping"

    /**
     * Drawing-board authorization dialog currently on screen, or null when none is open; set in
     * showInviteDrawDialog and cleared by its dismiss listener.
     */
    private var authPaletteDialog: Dialog? = null

    /**
     * 已处理消息的标识（发送者 + 时间 + seq），用于过滤重复消息，最多保留 100 条
     */
    private val dealedMessageList: MutableList<String> = ArrayList()

    /**
     * @return true 表示重复消息，需要忽略
     */
    private fun isRepeatMessage(customContent: ChatCustomContent, sender: String, from: String): Boolean {
        // Only messages with a positive time are checked; a time of 0 or less always passes and
        // leaves no key. The key joins sender, time and seq, and the sender is normalized to
        // "admin" when it equals the configured imAdmin or rtmAdmin account, so the same message
        // from either admin account collapses to one key. For example, the admin with time 42 and
        // seq 3 gives "admin423".
        if (customContent.time > 0) {
            val config = AppSettingSp.INSTANCE.getBaseConfig()

            // 消息预处理，处理消息重复的场景
            var formatSender = sender
            val imAdmin = config?.imAdmin
            val rtmAdmin = config?.rtmAdmin
            if (TextUtils.equals(sender, imAdmin) || TextUtils.equals(sender, rtmAdmin)) {
                formatSender = "admin"
            }
            Logger.info("imAdmin=$imAdmin rtmAdmin=$rtmAdmin")
            if (dealedMessageList.contains(formatSender + customContent.time + customContent.seq)) {
                Logger.info("重复消息：${customContent.type}, from=$from")
                return true // 管理员发送的自定义消息会重复，过滤掉
            } else {
                dealedMessageList.add(formatSender + customContent.time + customContent.seq)
                // Keeps at most 100 keys by evicting the oldest first, so a repeat arriving after
                // 100 newer messages passes again.
                if (dealedMessageList.size > 100) {
                    dealedMessageList.removeAt(0)
                }
            }
        }
        return false
    }

    /**
     * Clears the stored invite id so that the next invite id, even one equal to the last, passes
     * the check in updateAuthPalette.
     */
    fun resetAuthPaletteId() {
        authPaletteIdLiveData.value = 0L
    }

    /**
     * type=332
     */
    fun cdEnd(customMessage: ChatCustomContent?) {
        // The end signal clears the challenge only when its id matches the one in the current
        // state, so an end for another or an already-ended challenge is ignored.
        val body = customMessage?.body ?: return
        val roomCdId = body.id

        val cddtState = StudyLiveRoomStateManager.cddtStateLiveData.value
        if (cddtState == null || cddtState.roomCdId != roomCdId) {
            return
        }
        StudyLiveRoomStateManager.updateCddtInfo(null)
    }

    /**
     * The order is: drop repeats, drop other rooms, cache the sender, update their title, stop on
     * a target limit, dispatch by type, then show any collected tip. Because the repeat check runs
     * first, its key is recorded even for messages the later filters reject.
     */
    private fun handlerRoomMessage(customContent: ChatCustomContent, sender: String, msgFrom: String) {
        if (isRepeatMessage(customContent, sender, msgFrom)) {
            return
        }

        // 过滤非当前房间内的消息
        val currentRoomId: Long = StudyLiveRoomManager.getRoomId2() ?: 0
        if (customContent.roomId > 0 && customContent.roomId != currentRoomId) {
            Logger.info("非当前房间内的消息")
            return
        }

        // The sender is cached and their title updated before the target check, so even messages
        // limited to other targets refresh the user cache.
        StudyLiveRoomMessageManager.saveUserToCache(customContent.sender)

        val myLoginClassId = StudyLiveRoomManager.classId
        val fromMe = customContent.sender?.isSelf ?: false
        val userNameWithClass: String = getUsernameWithClassName(customContent.sender, customContent.courseClass)
        // Branches only fill tipMessage; it is shown once after the switch, and only when it is
        // non-empty.
        var tipMessage = ""

        val titleInRoom = customContent.titleInRoom
        customContent.sender?.let {
            StudyLiveRoomManager.updateUserTitle(it.uId, titleInRoom)
        }

        // Messages limited away from the logged-in class stop here; they leave only a debug tip
        // and are not dispatched.
        if (customContent.isLimitTarget(myLoginClassId)) {
            StudyLiveRoomMessageManager.addDebugTipMessage("target 限制消息")
            return
        }

        when (customContent.type) {
            301 -> { // 进入直播间
                Logger.info("用户进入直播间")
                addDebugTipMessage("$userNameWithClass 进入直播间", msgFrom)
                StudyLiveRoomStateManager.onlineCountAdd()
            }

            302 -> { // 离开直播间
                Logger.info("用户离开直播间")
                addDebugTipMessage("用户离开直播间", msgFrom)
                StudyLiveRoomStateManager.onlineCountMinus()
            }

            303 -> { // 用户举手
                Logger.info("用户举手")
                // The visible tip is set only for the user's own raised hand; for others the debug
                // tip gets an empty string.
                if (fromMe) {
                    tipMessage = "$userNameWithClass 已举手"
                }
                addDebugTipMessage(tipMessage, msgFrom)
                StudyLiveRoomStateManager.onUserRaiseHandStart()
            }

            304 -> { // 用户举手过期
                Logger.info("用户举手过期")
                addDebugTipMessage("$userNameWithClass 用户举手过期", msgFrom)
                StudyLiveRoomStateManager.onUserRaiseHandEnd()
            }

            305 -> { // 邀请连麦
                addDebugTipMessage("邀请连麦", msgFrom)
                inviteUserUp(customContent)
            }

            306 -> { // 授权画板
                addDebugTipMessage("授权画板", msgFrom)
                authPalette(customContent)
            }

            // Result events for stage invitations are only logged; no state changes.
            307 -> // 老师邀请学生上麦的处理结果事件
                Logger.info("老师邀请学生上麦，学生的处理结果事件")

            308 -> // 老师邀请学生使用画板的处理结果事件
                Logger.info("老师邀请学生使用画板，学生的处理结果事件")

            309 -> { // 学生开始连麦
                addDebugTipMessage("学生开始连麦", msgFrom)
                startUp(customContent)
            }

            310 -> { // 结束连麦
                addDebugTipMessage("结束连麦", msgFrom)
                stopUp(customContent)
            }

            311 -> { // 开始控制画板
                addDebugTipMessage("开始控制画板", msgFrom)
                Logger.info("直播间有用户开始控制画板")
                tipMessage = "$userNameWithClass 已获得画板授权"
            }

            312 -> { // 取消控制画板
                Logger.info("直播间有用户取消控制画板")
                addDebugTipMessage("取消控制画板", msgFrom)
                paletteEnd(customContent)
            }

            313 -> { // 直播间禁言某个用户
                Logger.info("直播间禁言某个用户")
                addDebugTipMessage("禁言某个用户", msgFrom)
                val body = customContent.body
                body?.run {
                    // The user is added to the forbidden list in every case. For the logged-in
                    // user, chat input is disabled and a visible tip is queued; for others, a
                    // debug tip appears only if the user is in the cache.
                    StudyLiveRoomStateManager.addForbiddenUser(uId)
                    val userInfo = UserInfoSp.INSTANCE.getUserInfo()
                    if (userInfo != null && uId == userInfo.uId) {
                        tipMessage = StudyLiveRoomManager.myNicknameWidthClassName + " 已被禁言"
                        StudyLiveRoomStateManager.updateChatForbiddenState(false)
                    } else {
                        val u = StudyLiveRoomMessageManager.getUserFromCache(uId)
                        u?.run { addDebugTipMessage(nickname + " 已被禁言", msgFrom) }
                    }
                }
            }

            314 -> { // 直播间解禁某个用户
                addDebugTipMessage("解禁某个用户", msgFrom)
                val body = customContent.body
                body?.run {
                    // Mirrors type 313: the user is removed from the forbidden list, and only the
                    // logged-in user gets chat re-enabled and a visible tip.
                    StudyLiveRoomStateManager.removeForbiddenUser(uId)
                    val userInfo = UserInfoSp.INSTANCE.getUserInfo()
                    if (userInfo != null && uId == userInfo.uId) {
                        tipMessage = StudyLiveRoomManager.myNicknameWidthClassName + " 禁言已解除"
                        StudyLiveRoomStateManager.updateChatForbiddenState(true)
                    } else {
                        val u = StudyLiveRoomMessageManager.getUserFromCache(uId)
                        u?.run { addDebugTipMessage("${nickname} 禁言已解除", msgFrom) }
                    }
                }
            }

            315 -> { // 直播间全体禁言
                addDebugTipMessage("直播间全体禁言", msgFrom)
                // Room-wide mute adds a notice to the discussion list and turns off chat for
                // everyone.
                StudyLiveRoomMessageManager.addForbiddenMessage("讨论区已禁言")
                StudyLiveRoomStateManager.updateAllChatState(false)
            }

            316 -> { // 直播间全体解禁
                StudyLiveRoomMessageManager.addForbiddenMessage("讨论区已解除禁言")
                StudyLiveRoomStateManager.updateAllChatState(true)
                addDebugTipMessage("直播间解除全体禁言", msgFrom)
            }

            321 -> { // 老师发布问题
                val body = customContent.body
                body?.run {
                    Logger.info("互动提ID：$id")
                    addDebugTipMessage("老师发布问题：${id}", msgFrom)
                    // Passes the new question id to the state manager, which decides whether to
                    // update; type 323 passes 0 for the same check.
                    StudyLiveRoomStateManager.checkUpdateRtQuestion(id)
                }
            }

            322 -> { // 用户回答互动题
                addDebugTipMessage("用户回答互动题", msgFrom)
                val body = customContent.body
                if (body != null) {
                    val status = body.status
                }

                val body2 = customContent.body
                if (body2 != null) {
                    val contentMap = body2.content
                    if (contentMap != null) {
                        // Scores come from the content map. A PK score event is posted only when
                        // the sender's class is known and at least one score is above 0, so an
                        // answer with both scores at 0 posts nothing.
                        val totalScore = MapValueUtils.getFloat(contentMap, "totalScore")
                        val currentScore = MapValueUtils.getFloat(contentMap, "currentScore")
                        Logger.info("totalScore: " + totalScore + " ,currentScore: " + currentScore + " ")

                        val classInfo = customContent.courseClass
                        if (classInfo != null && (totalScore > 0 || currentScore > 0)) {
                            val bo = AnswerPkBo(totalScore, currentScore, classInfo.classId)
                            LiveEventBus.get("event_pk_score_change", AnswerPkBo::class.java).post(bo)
                        }
                    }
                }
            }

            323 -> { // 直播间问题结束
                addDebugTipMessage("直播间问题结束", msgFrom)
                StudyLiveRoomStateManager.checkUpdateRtQuestion(0)
                // Ending a question also asks the state manager to check and update the PK
                // ranking.
                StudyLiveRoomStateManager.checkAndUpdatePkRank()
            }

            324 -> { // 直播间有学生提问
                Logger.info("直播间有学生提问")
                // A student question triggers a reload of the whole ask list rather than using the
                // message body.
                StudyLiveRoomManager.getAskList()
                addDebugTipMessage("学生提问", msgFrom)
            }

            325 -> { // 同求问题
                val body = customContent.body
                if (body != null) {
                    val askId = body.id
                    val message = body.text
                    val time = body.time
                    val userCount = body.count
                    // Updates the follow count and text of an existing question from the body; a
                    // message without a body only adds the debug tip.
                    StudyLiveRoomManager.updateAskFollow(askId, message, time, userCount)
                }
                addDebugTipMessage("同求问题", msgFrom)
            }

            326 -> { // 问题已被解答
                Logger.info("问题已被解答")
                val body = customContent.body
                if (body != null) {
                    val askId = body.id
                    Logger.info("askId: $askId")
                    StudyLiveRoomManager.removeAsk(askId)
                }
                addDebugTipMessage("问题被解答", msgFrom)
            }

            327 -> { // 老师给学生发送小红花
                Logger.info("直播间有用户收到老师给的小红花")
                val body = customContent.body
                if (body != null) {
                    val userId = body.uId
                    val flowerCount = body.count
                    val url = body.urlTo
                    val title = body.title
                    val message = body.text
                    // Flowers are forwarded only for a positive user id and a positive count, so a
                    // malformed or zero award is ignored.
                    if (userId > 0 && flowerCount > 0) {
                        StudyLiveRoomMessageManager.onUserRecvFlower(userId, flowerCount, title, message, url)
                    }
                }
            }

            328 -> { // 冲顶开始
                addDebugTipMessage("冲顶开始", msgFrom)
                startCd(customContent)
            }

            329 -> { // 冲顶题目下发
                addDebugTipMessage("冲顶题目下发", msgFrom)
                cdQuestion(customContent)
            }

            330 -> { // 冲顶题目解答
                addDebugTipMessage("冲顶题目解答", msgFrom)
                // Question answers carry no data used here; the room state is reloaded instead.
                StudyLiveRoomStateManager.updateRoomState()
            }

            331 -> { // 显示冲顶排行
                addDebugTipMessage("显示冲顶排行", msgFrom)
                cdShowRank(customContent)
            }

            332 -> { // 冲顶结束
                addDebugTipMessage("冲顶结束", msgFrom)
                cdEnd(customContent)
            }

            333 -> // 冲顶答题人数
                cdAnswerCount(customContent)

            334 -> { // 答题王者开始
                val body = customContent.body
                if (body != null) {
                    addDebugTipMessage("答题王者开始: pk=${body.id}", msgFrom)
                    // The PK id from the body starts the answer-king round; type 357 later resets
                    // it to 0.
                    StudyLiveRoomStateManager.updatePkInfo(body.id)
                }
            }

            // Known types that need no handling are listed here so that they do not reach the
            // unknown-type branch.
            335, 348 -> {
            }

            336 -> {
                addDebugTipMessage("清空学生画板", msgFrom)
                // The clear-board event is posted only while the logged-in user is the one
                // drawing.
                if (StudyLiveRoomStateManager.isSelfDraw()) {
                    LiveEventBus.get("event_clear_student_pallte", Boolean::class.java).post(true)
                }
            }

            337 -> {
                addDebugTipMessage("注意听课的消息", msgFrom)
                val body = customContent.body
                if (body != null) {
                    val id = body.id
                    // The warning id is passed on for the state manager to show the attention
                    // reminder.
                    StudyLiveRoomStateManager.updateWarnTipId(id)
                }
            }

            338 -> {
                addDebugTipMessage("直播间结束", msgFrom)
                // Room end and room switch (type 339) both reload the full room state rather than
                // reading the body.
                StudyLiveRoomStateManager.updateRoomState()
            }

            339 -> {
                addDebugTipMessage("切换房间", msgFrom)
                StudyLiveRoomStateManager.updateRoomState()
            }

            340 -> addDebugTipMessage("主讲老师开始上课", msgFrom)

            341 -> {
                addDebugTipMessage("监控开始", msgFrom)
                val body = customContent.body
                if (body != null) {
                    val id = body.id
                    Logger.info("开始监控ID：$id")
                    // Monitoring start and end both pass the body id to the state manager; a
                    // message without a body only leaves the debug tip.
                    StudyLiveRoomStateManager.monitorStart(id)
                }
            }

            342 -> {
                addDebugTipMessage("监控结束", msgFrom)
                val body = customContent.body
                if (body != null) {
                    val id = body.id
                    Logger.info("结束监控ID：$id")
                    StudyLiveRoomStateManager.monitorEnd(id)
                }
            }

            346 -> primeTest(customContent, msgFrom)

            347 -> { // 撤回消息
                val body = customContent.body
                if (body != null) {
                    addDebugTipMessage("撤回消息 id=${body.idNum}", msgFrom)
                    // The recall is forwarded only when a listener is registered; without one the
                    // message is logged and dropped.
                    StudyLiveRoomMessageManager.getRoomMessageListener()?.onRecallMessage(body.sender, body.idNum)
                }
            }

            349 -> {
                addDebugTipMessage("课程广告", msgFrom)
                courseAd(customContent)
            }

            350 -> {
                addDebugTipMessage("课程优惠券信息", msgFrom)
                courseCoupons(customContent)
            }

            351 -> {
                addDebugTipMessage("老师摄像头变更", msgFrom)
                teacherVideoStatusChange(customContent)
            }

            353 -> {
                addDebugTipMessage("相机状态变更", msgFrom)
                studentCameraStatusChange(customContent)
            }

            354 -> {
                addDebugTipMessage("麦克风状态变更", msgFrom)
                studentMicrophoneStatusChange(customContent)
            }

            355 -> {
                val body = customContent.body
                // The room title is refreshed only when the logged-in uid is in the body's id
                // list; a missing list counts as not included.
                if (body?.idList?.contains(UserInfoSp.INSTANCE.getUid()) == true) {
                    StudyLiveRoomManager.updateRoomTitle()
                }
            }
            356 -> {
                addDebugTipMessage("直播间动画", msgFrom)
                val body = customContent.body
                body?.content?.let {
                    // The animation content is converted to RoomAnimBo through a JSON round trip
                    // and posted on the "room_anim" channel.
                    val json = gGson.toJson(it)
                    val animBo = gGson.fromJson(json, RoomAnimBo::class.java)
                    LiveEventBus.get("room_anim", RoomAnimBo::class.java).post(animBo)
                }
            }
            357 -> {
                addDebugTipMessage("答题王者结束", msgFrom)
                showAnswerKingResult(customContent)
            }
            else -> if (customContent.type >= 300) {
                // Only codes of 300 and above are logged as unknown; lower codes pass through
                // silently.
                Logger.info("不用处理或者未知的消息类型：" + customContent.type)
                addDebugTipMessage("未知消息类型：${customContent.type}", msgFrom)
            }
        }

        // 显示消息里面包含的数据
        if (!TextUtils.isEmpty(tipMessage)) {
            // Tips set by the branches, such as a hand raise, mute or board grant, appear as chat
            // tips after dispatch.
            StudyLiveRoomMessageManager.addTipMessage(tipMessage)
        }
    }

    /**
     * type=331
     */
    fun cdShowRank(customMessage: ChatCustomContent?) {
        // Applies only when the id matches the current challenge. The info object is changed in
        // place and the same state is set again, so LiveData observers are notified of the new
        // status.
        val body = customMessage?.body ?: return
        val roomCdId = body.id

        val cddtState = StudyLiveRoomStateManager.cddtStateLiveData.value
        if (cddtState == null || cddtState.roomCdId != roomCdId) {
            return
        }
        val cddtInfo = cddtState.cddtInfoBo
        if (cddtInfo != null) {
            // 2 表示显示排行
            cddtInfo.status = 2
            StudyLiveRoomStateManager.cddtStateLiveData.value = cddtState
        }
    }

    /**
     * Main-looper handler used by onRoomMessage, so all dispatched work shares the UI thread.
     */
    private val mHanlder = Handler(Looper.getMainLooper())

    /**
     * Course ads are parsed into AdCourseDataBo, shown as a dialog, and then reported to the state
     * manager; a message without content does nothing.
     */
    fun courseAd(customMessage: ChatCustomContent?) {
        val contentMap = customMessage?.body?.content
        if (contentMap != null) {
            LogWriter.saveImLog("课程广告")
            val json = gGson.toJson(contentMap)
            Logger.info("课程广告：$json")
            val bo = gGson.fromJson(json, AdCourseDataBo::class.java)
            RoomCourseAdDialogHelper.showRoomAdDialog(bo)
            StudyLiveRoomStateManager.onCourseAdShow()
        }
    }

    /**
     * Coupon content is parsed into CourseCouponsBo and handed to the coupon manager's dialog; a
     * message without content does nothing.
     */
    fun courseCoupons(customMessage: ChatCustomContent?) {
        val contentMap = customMessage?.body?.content
        if (contentMap != null) {
            LogWriter.saveImLog("课程优惠券")
            val json = gGson.toJson(contentMap)
            Logger.info("课程优惠券：$json")
            val bo = gGson.fromJson(json, CourseCouponsBo::class.java)
            CourseCouponManager.INSTANCE.showRoomCouponsDialog(bo)
        }
    }

    fun inviteUserUp(customMessage: ChatCustomContent?) {
        Logger.info("邀请上麦")
        val body = customMessage?.body ?: return
        // isA true becomes force flag 1; false or missing becomes 0.
        updateInviteUpUserId(body.uId, body.id, if (body.isA == true) 1 else 0)
    }

    fun paletteEnd(customMessage: ChatCustomContent?) {
        val body = customMessage?.body ?: return
        // Ends drawing for the uid in the body; the state manager decides whether that user is the
        // one drawing.
        StudyLiveRoomStateManager.endPaletteUser(body.uId)
    }

    fun showAnswerKingResult(customMessage: ChatCustomContent?) {
        // The PK id is cleared first, so the round ends even when the content is missing or fails
        // to parse.
        StudyLiveRoomStateManager.updatePkInfo(0)

        val json = customMessage?.body?.content ?: return
        // Any parse failure becomes null and returns here, so a malformed result shows no dialog.
        val body = gGson.toJson(json)
            .let { try { gGson.fromJson(it, AnswerKingEndBo::class.java) } catch (e: Throwable) { null } } ?: return

        val flower = body.flower
        val classInfos = body.classInfos
        // The user counts as awarded only when the logged-in uid is in userIds; a missing list
        // means not awarded.
        val isSelfAward: Boolean = body.userIds?.contains(UserInfoSp.INSTANCE.getUid()) == true

        if (isSelfAward) {
            StudyLiveRoomStateManager.updateRewardFlower(flower)
        }

        // With class results and a known own class, the result reports whether that class is
        // listed; for example, classes 4 and 9 with own class 9 give isAwardMyClass true.
        // Otherwise an empty class list is shown with only the flower count.
        if (classInfos != null && classInfos.isNotEmpty()) {
            val myClass = StudyLiveRoomManager.getMyClass()
            if (myClass != null) {
                var isAwardMyClass = false
                for (info in classInfos) {
                    if (info.classId == myClass.classId) {
                        isAwardMyClass = true
                        break
                    }
                }
                StudyLiveRoomStateManager.showAnswerKingResult(classInfos, flower, isAwardMyClass, isSelfAward)
                return
            }
        }
        StudyLiveRoomStateManager.showAnswerKingResult(emptyList(), flower, false)
    }

    /**
     * type=328
     */
    fun startCd(customMessage: ChatCustomContent?) {
        Logger.info("开始冲顶")

        // The challenge content is parsed into CddtInfoBo and becomes the current challenge state;
        // without content the room state is reloaded instead.
        val contentMap = customMessage?.body?.content
        if (contentMap != null) {
            val json = gGson.toJson(contentMap)
            val bo = gGson.fromJson(json, CddtInfoBo::class.java)
            StudyLiveRoomStateManager.updateCddtInfo(bo)
        } else {
            StudyLiveRoomStateManager.updateRoomState()
        }
    }

    /**
     * Uid of the student last invited on stage; 0 means none, and updateInviteUpUserId compares
     * against it.
     */
    val inviteUpIdLiveData = MutableLiveData<Int>(0)

    /**
     * Id of the drawing-board invitation being handled; 0 means none. updateAuthPalette sets it,
     * and a failed request or a missing room resets it.
     */
    val authPaletteIdLiveData = MutableLiveData<Long>(0L)

    /**
     * Puts the sender on stage. A null message or a missing body is ignored, and a null sender
     * reaches updateStartUp as uid 0, which clears a different user from the stage.
     */
    fun startUp(customMessage: ChatCustomContent?) {
        Logger.info("开始上麦")
        if (customMessage != null) {
            val sender = customMessage.sender
            val body = customMessage.body ?: return
            // 音视频状态缺省时按开启处理
            updateStartUp(sender?.toUserInfo(), body.time, if (body.audioOn != false) 1 else 0,
                if (body.videoOn != false) 1 else 0)
        }
    }

    fun stopUp(customMessage: ChatCustomContent?) {
        Logger.info("停止连麦")
        val body = customMessage?.body ?: return
        val newUserId = body.uId
        // Clears the stage only when the body uid matches the current on-stage uid; with user 12
        // on stage, a stop for 15 is ignored.
        val oldUserId = StudyLiveRoomStateManager.studentShowStateLiveData.value?.uId ?: 0
        Logger.info("oldStudentUid: $oldUserId newUserId: $newUserId")
        if (newUserId == oldUserId) {
            Logger.info("确定停止连麦")
            StudyLiveRoomStateManager.studentShowStateLiveData.value = StudentShowUserState(0, null, 0)
        }
    }

    fun studentCameraStatusChange(customMessage: ChatCustomContent?) {
        val body = customMessage?.body ?: return
        // A missing on flag counts as off, and a missing sender reports uid 0 to the state
        // manager.
        val open = body.on == true
        val studentId: Int = customMessage.sender?.uId ?: 0
        StudyLiveRoomStateManager.updateStudentShowCameraState(studentId, if (open) 1 else 0)
    }

    fun studentMicrophoneStatusChange(customMessage: ChatCustomContent?) {
        val body = customMessage?.body ?: return
        val open = body.on == true
        val studentId: Int = customMessage.sender?.uId ?: 0
        StudyLiveRoomStateManager.updateStudentShowMicrophoneState(studentId, if (open) 1 else 0)
    }

    fun teacherVideoStatusChange(customMessage: ChatCustomContent?) {
        val body = customMessage?.body ?: return
        val open = body.on ?: false
        // The state manager receives the inverse of on, so a camera turned on passes false and a
        // missing flag passes true.
        StudyLiveRoomStateManager.onVideoStatusChange(!open)
    }

    /**
     * Reports the student's drawing-board answer, status 1 for accept and 0 for refuse; ids of 0
     * or less are ignored. On HTTP success an acceptance first marks the logged-in user as drawing
     * for the server's allowTime and adds a tip, then the IM result message is sent; an HTTP error
     * resets the stored invite id so the same invitation can be handled again.
     */
    private fun doDrawRequest(roomId: Long, inviteId: Long, status: Int) {
        if (inviteId <= 0) {
            return
        }
        val request = HttpRequest<AllowTimeBo>()
        request.start = {
            StudyApiRequest.drawRequest(roomId, inviteId, status)
        }
        request.onSuccess = {
            if (status == 1) {
                StudyLiveRoomStateManager.updateStudentDrawState(UserInfoSp.INSTANCE.getUid(), UserInfoSp.INSTANCE.getUserInfo(), it.data.allowTime)
                StudyLiveRoomMessageManager.addTipMessage(StudyLiveRoomManager.myNicknameWidthClassName + " 已获得画板授权")
            }
            StudyLiveRoomMessageManager.sendAuthPaletteResultMessage(status != 0, inviteId, object : TIMValueCallBack<TIMMessage> {
                // Called from both IM callbacks, so the drawing-start message follows an
                // acceptance whether or not the result message was delivered; an exception while
                // sending it is only printed.
                private fun notifyDone() {
                    if (status == 1) {
                        try {
                            StudyLiveRoomMessageManager.sendControlPaletteStartMessage(it.data.allowTime)
                        } catch (throwable: Throwable) {
                            throwable.printStackTrace()
                        }
                    }
                }

                override fun onSuccess(timMessage: TIMMessage?) {
                    notifyDone()
                }

                override fun onError(code: Int, desc: String?) {
                    notifyDone()
                }
            })
        }
        // Resetting the stored id lets a repeated push of the same invite show the prompt again.
        request.onError = { code, msg ->
            Logger.info("请求画板权限失败: $code $msg")
            resetAuthPaletteId()
        }
        request.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Sends the dialog answer through drawRequest, which looks up the room id from
     * StudyLiveRoomManager when the button is clicked.
     */
    private fun doInviteDrawBackground(roomId: Long, inviteUpId: Long, status: Int) {
        drawRequest(inviteUpId, status)
    }
}
