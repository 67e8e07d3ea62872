/*
 * Keeps a live classroom's state as a process-wide set of LiveData that the room's screens
 * observe. doUpdateRoomState fetches a server snapshot, and onRoomStateChange spreads it to one
 * update method per feature; many of these publish only when a value really changes, so repeated
 * polls of the same state stay quiet. Pushed room events call the same update methods between
 * polls, and several of them fall back to updateRoomState when they find a gap. enterRoom must run
 * before polling, leaveRoom restores the defaults, and isInStudyLiveRoom gates every poll;
 * LiveData values are assigned directly, so callers belong on the main thread.
 */
package com.cyvaza.xuecheng.manager

import android.os.Handler
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.AppActivityLifeCallback
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.common.dialog.CommonConfirmDialog
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.room.CddtInfoBo
import com.cyvaza.xuecheng.data.bo.room.CddtQuestionBo
import com.cyvaza.xuecheng.data.bo.room.CddtResultState
import com.cyvaza.xuecheng.data.bo.room.CddtState
import com.cyvaza.xuecheng.data.bo.room.ChatState
import com.cyvaza.xuecheng.data.bo.room.PkResultState
import com.cyvaza.xuecheng.data.bo.room.RaiseHandState
import com.cyvaza.xuecheng.data.bo.room.RewardFlower
import com.cyvaza.xuecheng.data.bo.room.RoomMonitorBo
import com.cyvaza.xuecheng.data.bo.room.RoomStateBo
import com.cyvaza.xuecheng.data.bo.room.RoomTestBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestioinState
import com.cyvaza.xuecheng.data.bo.room.StudentDrawUserState
import com.cyvaza.xuecheng.data.bo.room.StudentShowUserState
import com.cyvaza.xuecheng.data.bo.room.SwitchInfoBo
import com.cyvaza.xuecheng.data.bo.study.AdCourseDataBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.HttpListBo
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.cyvaza.xuecheng.dsl.httpRequest
import com.cyvaza.xuecheng.dsl.HttpRequest
import com.cyvaza.xuecheng.data.bo.HttpResult
import com.cyvaza.xuecheng.data.bo.room.MonitorResult
import com.cyvaza.xuecheng.data.bo.room.RoomUpResultBo
import dorvalix.util.ktx.ext.toast
import timber.log.Timber
import com.cyvaza.xuecheng.data.bo.room.FullScreenRtQuestionBo
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.http.request.StudyApiRequest
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import unnamed.StudyLiveRoomManager
import unnamed.StudyLiveRoomMessageManager

/**
 * One instance holds this state for the whole process, so values carry from one room to the next
 * until leaveRoom resets them.
 */
object StudyLiveRoomStateManager {

    /**
     * The handler message that stands for the next poll; removing it before each send keeps queued
     * polls from stacking.
     */
    private const val MSG_UPDATE_ROOM_STATE = 1

    /**
     * True between enterRoom and leaveRoom. updateRoomState, updateRoomStateDelay and
     * onRoomStateChange all return early while it is false, and that is what stops polling once
     * the user leaves.
     */
    private var isInStudyLiveRoom = false

    //房间状态
    var roomState: RoomStateBo? = null
    // 房间状态数据
    val roomStateLiveData = MutableLiveData<RoomStateBo>()
    // 右侧举手布局数据
    val raiseHandStateLiveData = MutableLiveData<RaiseHandState>()
    // 右侧端正坐姿布局数据
    val studentShowStateLiveData = MutableLiveData<StudentShowUserState>()
    // 右侧白板操作布局数据
    val studentDrawStateLiveData = MutableLiveData<StudentDrawUserState>()
    // 聊天状态
    val chatStateLiveData = MutableLiveData(ChatState(isCanChat = true, isForbidden = false))
    // 课堂练习问题ID
    val rtQuestionStateLiveData = MutableLiveData(RtQuestioinState(0, null))
    // 课堂测试状态
    val cddtStateLiveData = MutableLiveData(CddtState(0, null))
    // 课堂测试结果
    val cddtResultLiveData = MutableLiveData(CddtResultState(0, 0))
    // 课堂PK结果
    val pkResultLiveData = MutableLiveData(PkResultState(0, ""))
    // 课堂PK ID
    val pkStateLiveData = MutableLiveData(0L)
    // 课堂PK排行变化提醒
    val pkRankChangeLiveData = MutableLiveData(false)
    // 房间切换状态
    val switchRoomLiveData = MutableLiveData<SwitchInfoBo?>()
    // 房间状态：是否上课，课程结束等等
    val roomStatusLiveData = MutableLiveData(-1)
    // 学生获得的鲜花
    val rewardFlowerLiveData = MutableLiveData(RewardFlower(0, null))
    // 报警提示
    val warnTipLiveData = MutableLiveData(0L)
    // 监控动画
    val monitorLiveData = MutableLiveData(false)
    // 房间在线人数
    val onlineCountLiveData = MutableLiveData(0)
    // 快速回复数据
    val quickMsgLiveData = MutableLiveData<MutableList<String>>(mutableListOf())
    // 入门测试数据，status=6 表示测试完成
    val roomTestLiveData = MutableLiveData<RoomTestBo?>()
    //老师是否关闭摄像头， 或下台
    val teacherVideoClose = MutableLiveData(false)

    /** 限时优惠列表: the room's coupon ad list, loaded once per room */
    val adCourseList = MutableLiveData<MutableList<AdCourseDataBo>?>()
    /**
     * Set only when the ad request succeeds, so each updateRoomState asks for the list again until
     * an answer arrives; leaveRoom clears it for the next room.
     */
    private var isAdLoaded = false


    /**
     * Set while the stage invite dialog is open, so snapshots that keep repeating the same invite
     * don't open a second dialog on top of it; the dismiss listener clears it.
     */
    private var isShowInviteUpDialog = false
    /**
     * The same guard for the whiteboard invite dialog.
     */
    private var isShowInviteDrawDialog = false

    /**
     * A Handler built with only a callback uses the looper of the thread that first touches this
     * object; delayed poll messages are delivered to MessageHandlerCallback.
     */
    private val handler = Handler(MessageHandlerCallback)

    /**
     * Set from outside once the user has joined. Until then updateStudentShowState and
     * checkMonitorState ignore snapshots, and canStudentShow reports this flag.
     */
    var isUserJoinSuccess = false

    /**
     * Must be called before the state polling below starts (once the join is reported, so the first
     * state counts the user in), since updateRoomState returns early when the user is not in the room.
     */
    fun enterRoom() {
        isInStudyLiveRoom = true
        // Copies the room's quick replies into a fresh mutable list; if the room or any field on
        // the way is missing, the value becomes null rather than an empty list.
        quickMsgLiveData.value = StudyLiveRoomManager.liveRoomBo?.roomInfo?.quickMsg?.toMutableList()
    }

    /**
     * Publishes neutral values on the per-room LiveData, then clears the flags. Once
     * isInStudyLiveRoom is off, a poll already queued on the handler still fires, but
     * updateRoomState returns at once, and onRoomStateChange drops a late snapshot.
     */
    fun leaveRoom() {
        updateRaiseHandState(0, 0, 0)
        updateStudentShowState(null)
        updateStudentDrawState(0, null, 0)
        updatePkInfo(0)
        updateCddtInfo(null)
        updateRewardFlower(0)
        updateWarnTipId(0)
        updateRoomTest(null)
        updateRoomStatus(-1)
        updateOnlineCount(0)
        updateWarnTipId(0)
        updateTeacherCameraStatus(0)
        monitorLiveData.value = false
        isUserJoinSuccess = false
        forbiddenUsers.clear()
        isInStudyLiveRoom = false
        roomState = null
        isAdLoaded = false
        // The ad list goes back to null, which differs from a loaded but empty list.
        adCourseList.value = null
    }

    /**
     * With no drawing student the right-hand side is 0, so the result is true only if the stored
     * uid is also 0.
     */
    fun isSelfDraw(): Boolean {
        return UserInfoSp.INSTANCE.uid == (roomState?.studentDrawUser?.uId ?: 0)
    }

    /**
     * Always builds a new object, so observers are notified on every snapshot even when nothing
     * changed.
     */
    fun updateRaiseHandState(isRaiseHand: Int, expiryTime: Long, count: Int) {
        raiseHandStateLiveData.value = RaiseHandState(isRaiseHand, expiryTime, count)
    }

    fun isUserRaiseHand(): Boolean {
        val value = raiseHandStateLiveData.value ?: return false
        return value.isSelfRaiseHand == 1
    }

    /**
     * Changes the current object in place and assigns it back, which is what makes LiveData
     * notify. The clamp keeps the count at or above 0: a count of 0 drops to -1 and is set back to
     * 0. Nothing happens before the first state is published.
     */
    fun onUserRaiseHandEnd() {
        raiseHandStateLiveData.value?.let {
            it.count--
            if (it.count < 0) {
                it.count = 0
            }
            Timber.d("用户举手结束：${it.count}")
            raiseHandStateLiveData.value = it
        }
    }

    /**
     * The same in-place update as onUserRaiseHandEnd; the next snapshot replaces the count with
     * the server's raiseHandCount.
     */
    fun onUserRaiseHandStart() {
        raiseHandStateLiveData.value?.let {
            it.count++
            if (it.count < 0) {
                it.count = 0
            }
            Timber.d("用户举手：${it.count}")
            raiseHandStateLiveData.value = it
        }
    }

    fun updateCddtResultState(status: Int, ranking: Int, flower: Int) {
        cddtResultLiveData.value = CddtResultState(status, ranking, flower)
    }

    fun updateCddtResultState(cddtResult: CddtResultState) {
        cddtResultLiveData.value = cddtResult
    }

    /**
     * Each call publishes a new RewardFlower, even for the same count; leaveRoom uses count 0 to
     * reset it.
     */
    fun updateRewardFlower(count: Int, cddtResult: CddtResultState? = null, isRtQuestion: Boolean = false) {
        rewardFlowerLiveData.value = RewardFlower(count, cddtResult, isRtQuestion)
    }

    /**
     * Joins the short names with commas, so A, B, C gives "A,B,C" and an empty list gives "". No
     * comma is added while the joined text is still empty, so "" followed by "B" gives "B".
     */
    fun updatePkResultStatus(classList: MutableList<CourseClass>, flowers: Int, isSelfWin: Boolean, hasFlowerReward: Boolean = false) {
        var classNames = ""
        classList.forEach { cc ->
            if (!TextUtils.isEmpty(classNames)) {
                classNames += "," + cc.shortName
            } else {
                classNames = "${cc.shortName}"
            }
        }
        // 2：己方胜，1：对方胜
        val result = if (isSelfWin) 2 else 1
        pkResultLiveData.value = PkResultState(result, classNames, flowers, hasFlowerReward)
    }

    /**
     * Only the user now on stage (uid above 0) is touched, and only a real change is published:
     * the field is written in place and the same object is assigned back.
     */
    fun updateStudentShowMicrophoneState(uId: Int, microphone: Int) {
        studentShowStateLiveData.value?.let {
            if (it.uId == uId && it.uId > 0) {
                if (it.studentShowMicrophone != microphone) {
                    it.studentShowMicrophone = microphone
                    studentShowStateLiveData.value = it
                }
            }
        }
    }

    /**
     * Checks the uid here; the one-argument overload then checks that uid is above 0 and that the
     * value changed.
     */
    fun updateStudentShowCameraState(uId: Int, camera: Int) {
        studentShowStateLiveData.value?.let {
            if (it.uId == uId) {
                updateStudentShowCameraState(camera)
            }
        }
    }

    /**
     * Does not check who is on stage, only that someone is.
     */
    fun updateStudentShowCameraState(camera: Int) {
        studentShowStateLiveData.value?.let {
            if (it.uId > 0) {
                if (it.studentShowCamera != camera) {
                    it.studentShowCamera = camera
                    studentShowStateLiveData.value = it
                }
            }
        }
    }

    /**
     * A null snapshot resets to the empty state, which is how leaveRoom clears it. Snapshots that
     * arrive before the join are ignored, so the panel keeps its previous value.
     */
    fun updateStudentShowState(roomState: RoomStateBo?) {
        if (roomState == null) {
            studentShowStateLiveData.value = StudentShowUserState(0, null, 0)
            return
        }
        if (!isUserJoinSuccess) {
            return
        }
        val showUid = roomState.studentShowUser?.uId ?: 0
        val showUserInfo = roomState.studentShowUser
        val firstTime = roomState.studentShowFirstTime
        val oldShowUid = studentShowStateLiveData.value?.uId ?: 0
        // A different stage user, or none after one, replaces the whole state, for example uid 12
        // to 15, or 12 to 0.
        if (oldShowUid != showUid) {
            studentShowStateLiveData.value = StudentShowUserState(
                showUid,
                showUserInfo,
                firstTime,
                roomState.studentShowMicrophone,
                roomState.studentShowCamera,
            )
        } else {
            // For the same user the state is republished only when the microphone or camera
            // differs, so a new first time on its own is not published.
            studentShowStateLiveData.value?.takeIf { it.uId > 0 }?.apply {
                if (studentShowMicrophone != roomState.studentShowMicrophone || studentShowCamera != roomState.studentShowCamera) {
                    studentShowStateLiveData.value = StudentShowUserState(
                        showUid,
                        showUserInfo,
                        firstTime,
                        roomState.studentShowMicrophone,
                        roomState.studentShowCamera,
                    )
                }
            } ?: run {
                if (oldShowUid > 0) {
                    studentShowStateLiveData.value = StudentShowUserState(0, null, 0)
                }
            }
        }
    }

    /**
     * Publishes on the first call and whenever the uid changes; the same uid with other user info
     * or another first time is ignored, so 8 followed by 8 keeps the old state.
     */
    fun updateStudentDrawState(showUid: Int, showUserInfo: UserInfoBo?, firstTime: Long) {
        val value = studentDrawStateLiveData.value
        val studentDrawState = StudentDrawUserState(showUid, showUserInfo, firstTime)
        if (value == null) {
            studentDrawStateLiveData.value = studentDrawState
        } else {
            if (value.uId != studentDrawState.uId) {
                studentDrawStateLiveData.value = studentDrawState
            }
        }
    }

    /**
     * Keeps the forbidden flag from the last snapshot, or uses false before any snapshot has
     * arrived.
     */
    fun updateAllChatState(isCanChat: Boolean) {
        roomState?.let {
            updateChatState(isCanChat, it.isChatForbidden)
        } ?: updateChatState(isCanChat, false)
    }

    /**
     * Replaces only isCanChat and keeps the current isForbidden, which counts as false when
     * nothing is published.
     */
    fun updateChatForbiddenState(isCanChat: Boolean) {
        val value = chatStateLiveData.value
        chatStateLiveData.value = ChatState(isCanChat, value?.isForbidden ?: false)
    }

    private fun updateChatState(isCanChat: Boolean = true, isForbidden: Boolean = false) {
        chatStateLiveData.value = ChatState(isCanChat, isForbidden)
    }

    /**
     * Returns false and shows a toast when chat is blocked. When both apply, a closed room chat
     * takes priority over a personal mute in choosing the toast; if isUserCanChat is false for
     * some other reason, no toast shows. Even with chat open, an active entry test, contest or
     * practice question blocks chat with the closed-chat toast.
     */
    fun checkUserCanChatAndTip(): Boolean {
        val value = chatStateLiveData.value
        if (value != null && !value.isUserCanChat) {
            if (!value.isCanChat) {
                App.appContext.toast(R.string.room_can_not_chat_tip)
            } else if (value.isForbidden) {
                App.appContext.toast(R.string.room_user_chat_forbidden_tip)
            }
            return false
        }
        val roomTest = roomTestLiveData.value
        val roomCdId = cddtStateLiveData.value?.roomCdId ?: 0L
        val rtQuestionId = rtQuestionStateLiveData.value?.rtQuestionId ?: 0L
        if (roomTest != null || roomCdId > 0 || rtQuestionId > 0) {
            App.appContext.toast(R.string.room_can_not_chat_tip)
            return false
        }
        return true
    }

    /**
     * With no room id yet, it retries through the handler after 2 seconds, or after the room's
     * heartbeat interval when one is set. The ad list is requested along with each poll until it
     * has loaded.
     */
    fun updateRoomState() {
        if (!isInStudyLiveRoom) {
            return
        }
        val roomId = StudyLiveRoomManager.roomId
        if (roomId != null) {
            doUpdateRoomState(roomId)
            if (!isAdLoaded) loadAdCourseList(roomId)
        } else {
            updateRoomStateDelay(2000)
        }
    }

    /**
     * hbSec is in seconds and overrides the argument: hbSec 5 gives 5000 ms, and hbSec 0 keeps the
     * default of 30000 ms. The pending poll is removed before the room check, so a call made after
     * leaving still cancels it.
     */
    internal fun updateRoomStateDelay(delay: Long = 30000) {
        val hbSec = StudyLiveRoomManager.liveRoomBo?.roomInfo?.hbSec ?: 0
        val sec = if (hbSec > 0) hbSec * 1000L else delay
        handler.removeMessages(MSG_UPDATE_ROOM_STATE)
        if (!isInStudyLiveRoom) {
            return
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE_ROOM_STATE, sec)
    }

    private fun doUpdateRoomState(roomId: Long) {
        Timber.d("doUpdateRoomState: $roomId")
        // A direct fetch cancels the queued timer, so a second poll does not follow right after
        // it.
        handler.removeMessages(MSG_UPDATE_ROOM_STATE)
        HttpRequest<HttpResult<RoomStateBo>>().apply {
            loader { roomStateRequest(roomId) }
            onSuccess(RoomStateSuccessHandler(roomId = roomId))
            onError(RoomStateFailureHandler(roomId = roomId))
        }.request(null, false, R.string.progress_loading, false)
    }

    /** Fetches the room's coupon ad list (study/room/timeLimitPreferential) and publishes it; a failure is retried with the next state poll. */
    private fun loadAdCourseList(roomId: Long) {
        HttpRequest<HttpResult<HttpListBo<AdCourseDataBo>>>().apply {
            loader { StudyApiRequest.getCouponsAdList(roomId) }
            onSuccess {
                isAdLoaded = true
                adCourseList.value = it.data.list
            }
            onError { code, msg -> Timber.d("getCouponsAdList error: $code $msg") }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * A zero or negative id clears the practice only when one is active, and a new positive id
     * fetches that question. With current 0 and snapshot 42, question 42 is fetched; with current
     * 42 and snapshot 0, it is cleared; 42 again does nothing.
     */
    fun checkUpdateRtQuestion(rtQuestionId: Long) {
        if (rtQuestionId <= 0) {
            val value = rtQuestionStateLiveData.value
            if (value != null && value.rtQuestionId > 0) {
                updateRtQuestion(RtQuestioinState(0, null))
            }
            return
        }
        val value = rtQuestionStateLiveData.value
        if (value != null && value.rtQuestionId != rtQuestionId) {
            updateRtQuestion(rtQuestionId)
        }
    }

    /**
     * The chat tip follows the id's transitions: 0 to 42 adds room_answer_forbidden_chat_tip, 42
     * to 0 adds room_answer_remove_forbidden_chat_tip, and 42 to 43 adds neither. The full-screen
     * state is set before the practice state, so its observers see it first.
     */
    fun updateRtQuestion(rtQuestion: RtQuestioinState) {
        val value = rtQuestionStateLiveData.value
        val oldRtQuestionId = value?.rtQuestionId ?: 0
        val newRtQuestionId = rtQuestion.rtQuestionId
        if (oldRtQuestionId <= 0 && newRtQuestionId > 0) {
            App.appContext.getString(R.string.room_answer_forbidden_chat_tip).let {
                StudyLiveRoomMessageManager.addForbiddenMessage(it)
            }
        }
        if (oldRtQuestionId > 0 && newRtQuestionId <= 0) {
            App.appContext.getString(R.string.room_answer_remove_forbidden_chat_tip).let {
                StudyLiveRoomMessageManager.addForbiddenMessage(it)
            }
        }
        // A question of type 99 is the full-screen (web page) one; any other state closes it
        val question = rtQuestion.rtQuestion
        fullScreenRtQuestionLiveData.value = if (question?.question?.type?.type == 99) {
            // isReview comes from whether the question carries a review, and the whole question is
            // also passed as Gson JSON.
            FullScreenRtQuestionBo(question.rtQuestionUrl ?: "", question.rtQuestionId, question.review != null, question, gGson.toJson(question))
        } else FullScreenRtQuestionBo("")
        rtQuestionStateLiveData.value = rtQuestion
    }

    /**
     * A failure is only logged. The stored id stays the old one, so the next snapshot with this id
     * sees the difference again and fetches once more.
     */
    private fun updateRtQuestion(rtQuestionId: Long) {
        val roomId = StudyLiveRoomManager.roomId ?: return
        HttpRequest<HttpResult<RtQuestionBo>>().apply {
            loader { StudyApiRequest.getRtQuestion(roomId, rtQuestionId) }
            onSuccess { updateRtQuestion(RtQuestioinState(rtQuestionId, it.data)) }
            onError { code, msg -> Timber.d("getRtQuestion error: $rtQuestionId $code $msg") }
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Applies one server snapshot to every LiveData. roomState is stored first because later steps
     * read it: updateRoomStatus checks roomState.switchInfo, and updateAllChatState reads the
     * forbidden flag. A late answer for a room already left is dropped, so its status can't carry into the next room.
     */
    fun onRoomStateChange(roomState: RoomStateBo) {
        if (!isInStudyLiveRoom) return
        this.roomState = roomState
        roomStateLiveData.value = roomState
        // 举手状态
        updateRaiseHandState(roomState.isRaiseHand, roomState.raiseHandExpiryTime, roomState.raiseHandCount)
        // 端正坐姿
        updateStudentShowState(roomState)
        // 白板授权
        updateStudentDrawState(roomState.studentDrawUser?.uId ?: 0, roomState.studentDrawUser, roomState.studentDrawFirstTime)
        // 练习
        checkUpdateRtQuestion(roomState.rtQuestionId)
        // 测试
        updateCddtInfo(roomState.cdInfo)
        // PK 状态
        updatePkInfo(roomState.pkId)
        // 提问
        StudyLiveRoomManager.updateAskUnreadCountByLastReadTime(roomState.askLastReadTime)
        // The local unread count is first moved by the last-read time, then compared with the
        // server's count; a missing or different count refetches the ask list.
        val unreadCount = StudyLiveRoomManager.askUnreadLiveData.value
        val requestUnreadCount = roomState.askUnreadCount
        if (unreadCount == null || unreadCount != requestUnreadCount) {
            StudyLiveRoomManager.getAskList()
        }
        // 是否要上麦
        checkShowInviteUpDialog(roomState)
        // 是否要请求授权
        checkShowInviteDrawDialog(roomState)
        // 聊天状态
        updateChatState(roomState.isCanChat == 1, roomState.isChatForbidden)
        // 房间状态
        updateRoomStatus(roomState.status)
        // 监控
        checkMonitorState(roomState.monitor)
        // 人数
        updateOnlineCount(roomState.onlineCount)
        // 入门测试
        updateRoomTest(roomState.roomTest)
        // Goes through updateTeacherCameraStatus, so only a change of the flag is published.
        updateTeacherCameraStatus(roomState.videoDisabled)
        // 房间切换
        Timber.d("是否要切换房间: ${roomState.switchInfo}")
        // Comes last, after updateRoomStatus has already read roomState.switchInfo from this
        // snapshot.
        updateRoomSwitchInfo(roomState.switchInfo)
    }

    /**
     * A value from the video event that differs from the current one is published at once; the
     * same value as already shown triggers a fresh poll instead.
     */
    fun onVideoStatusChange(videoDesabled: Boolean) {
        if (teacherVideoClose.value ?: false != videoDesabled)
            teacherVideoClose.value = videoDesabled
        else {
            updateRoomState()
        }
    }

    /**
     * Only 1 counts as disabled; any other number publishes false when the current value is true.
     */
    fun updateTeacherCameraStatus(videoDisabled: Int) {
        val old = teacherVideoClose.value ?: false
        val cur = (videoDisabled == 1)
        if (old != cur)
            teacherVideoClose.value = cur
    }

    /**
     * The first non-null switch info is published and kept, and later non-null ones are ignored
     * until a null clears it; the sequence A, B, null, C publishes A, null, C.
     */
    fun updateRoomSwitchInfo(switchInfo: SwitchInfoBo?) {
        val value = switchRoomLiveData.value
        if (switchInfo == null) {
            if (value != null) {
                switchRoomLiveData.value = null
            }
        } else {
            if (value == null) {
                switchRoomLiveData.value = switchInfo
            }
        }
    }

    /**
     * The same id is not republished; 0 is the reset value that leaveRoom uses.
     */
    fun updateWarnTipId(warnId: Long) {
        val value = warnTipLiveData.value
        if (value == null || value != warnId) {
            warnTipLiveData.value = warnId
        }
    }

    /**
     * Status 6 ends the test and clears it. With no test shown, an empty url refetches the room
     * state and a url starts the test. With a test shown, a different id refetches, an empty url
     * keeps the old url with the new status, and otherwise the status may only stay or rise, so 3
     * followed by 2 is ignored. The !! is reached only after the isEmpty check.
     */
    fun updateRoomTest(id: Long, url: String?, status: Int) {
        Timber.d("updateRoomTest: $id, $url, $status")
        Timber.d("old Room Test: ${roomTestLiveData.value}")
        if (status == 6) {
            updateRoomTest(null)
            return
        }
        val oldRoomTest = roomTestLiveData.value
        if (oldRoomTest == null) {
            if (TextUtils.isEmpty(url)) {
                updateRoomState()
            } else {
                updateRoomTest(RoomTestBo(url!!, status, id))
            }
        } else {
            if (id != oldRoomTest.id) {
                updateRoomState()
            } else if (TextUtils.isEmpty(url)) {
                updateRoomTest(RoomTestBo(oldRoomTest.url, status, id))
            } else if (status >= oldRoomTest.status) {
                updateRoomTest(RoomTestBo(url!!, status, id))
            }
        }
    }

    /**
     * Starting a test from none adds the forbidden-chat tip, and ending one (null or status 6)
     * adds the removal tip. A changed test in between is republished without a tip, compared with
     * equals.
     */
    fun updateRoomTest(roomTest: RoomTestBo?) {
        Timber.d("updateRoomTest: $roomTest")
        val oldRoomTest = roomTestLiveData.value
        Timber.d("oldRoomTest: $oldRoomTest")
        if (oldRoomTest == null) {
            roomTestLiveData.value = roomTest
            roomTest?.let {
                App.appContext.getString(R.string.room_answer_forbidden_chat_tip).let {
                    StudyLiveRoomMessageManager.addForbiddenMessage(it)
                }
            }
        } else if (roomTest == null || roomTest.status == 6) {
            roomTestLiveData.value = null
            App.appContext.getString(R.string.room_answer_remove_forbidden_chat_tip).let {
                StudyLiveRoomMessageManager.addForbiddenMessage(it)
            }
        } else {
            if (oldRoomTest != roomTest) {
                Timber.d("不一样的入门测试")
                roomTestLiveData.value = roomTest
            } else {
                Timber.d("一样的入门测试")
            }
        }
    }

    fun updateOnlineCount(onlineCount: Int) {
        onlineCountLiveData.value = onlineCount
    }

    /**
     * Join and leave events move the count between polls, with no clamp; the next snapshot's count
     * overwrites both.
     */
    fun onlineCountAdd() {
        onlineCountLiveData.value = (onlineCountLiveData.value ?: 0) + 1
    }

    fun onlineCountMinus() {
        onlineCountLiveData.value = (onlineCountLiveData.value ?: 0) - 1
    }

    // ---- members the room messages call (unnamed/StudyLiveRoomMessageUtils) ----

    /** Users the teacher muted in this room (messages 313 / 314). */
    private val forbiddenUsers = mutableSetOf<Int>()

    /**
     * A set, so adding the same uid twice keeps one entry; leaveRoom clears it.
     */
    fun addForbiddenUser(uId: Int) {
        forbiddenUsers.add(uId)
    }

    fun removeForbiddenUser(uId: Int) {
        forbiddenUsers.remove(uId)
    }

    /** A student is shown on stage only once the user has joined the room. */
    fun canStudentShow(): Boolean = isUserJoinSuccess

    /** The teacher invites this user on stage (message 305): taken at once when forced, else asked. */
    fun setInviteUpUser(inviteId: Long, isForceUp: Int) {
        val roomId = StudyLiveRoomManager.roomId ?: return
        // A forced invite is accepted at once with status 1. Otherwise a RoomStateBo holding only
        // inviteUpId is built for the dialog, which reads nothing else from it.
        if (isForceUp == 1) doInviteUpBackground(roomId, inviteId, 1) else showInviteUpDialog(roomId, RoomStateBo(inviteUpId = inviteId))
    }

    /** The student drawing on the board stopped (message 312). */
    fun endPaletteUser(uId: Int) {
        // Only the user now drawing can be ended, so an end event for someone else leaves the
        // state alone.
        if (studentDrawStateLiveData.value?.uId == uId) updateStudentDrawState(0, null, 0)
    }

    /** The answer king round's result (message 357): the winning classes and their flowers. */
    fun showAnswerKingResult(classInfos: List<CourseClass>, flower: Int, isAwardMyClass: Boolean, isSelfAward: Boolean = false) {
        // isAwardMyClass picks result 2 or 1, and isSelfAward becomes hasFlowerReward.
        updatePkResultStatus(classInfos.toMutableList(), flower, isAwardMyClass, isSelfAward)
    }

    /** A course ad showed in the room (message 349). */
    fun onCourseAdShow() {
        Timber.d("课程广告已显示")
    }

    /**
     * Does nothing without a room id; the answer goes to MonitorStartSuccessHandler or
     * MonitorStartErrorHandler.
     */
    fun monitorStart(monitorId: Long) {
        val roomId = StudyLiveRoomManager.roomId ?: return
        Timber.d("请求开始监控")
        HttpRequest<HttpResult<MonitorResult>>().apply {
            loader { monitorStartRequest(roomId, monitorId) }
            onSuccess(MonitorStartSuccessHandler)
            onError(MonitorStartErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Sends no request of its own. It re-polls, and the next snapshot's monitor field drives
     * checkMonitorState; the id is only logged.
     */
    fun monitorEnd(monitorId: Long) {
        StudyLiveRoomManager.roomId ?: return
        Timber.d("请求停止监控: $monitorId")
        updateRoomState()
    }

    /**
     * Ignored before the join. A missing monitor turns the animation off. Status 1 asks the server
     * to start when none is shown and the id is positive, so each poll with status 1 repeats that
     * request while monitorLiveData is still false. Status 2 turns the animation on; other
     * statuses change nothing.
     */
    private fun checkMonitorState(monitor: RoomMonitorBo?) {
        if (!isUserJoinSuccess) {
            return
        }
        val isMonitor = monitorLiveData.value ?: false
        if (monitor == null) {
            Timber.d("checkMonitorState isMonitor: $isMonitor")
            if (isMonitor) {
                monitorLiveData.value = false
            }
        } else {
            val status = monitor.status
            Timber.d("checkMonitorState status=$status , isMonitor=$isMonitor")
            if (status == 1) {
                if (!isMonitor && monitor.monitorId > 0) {
                    monitorStart(monitor.monitorId)
                }
            } else if (status == 2) {
                if (!isMonitor) {
                    monitorLiveData.value = true
                }
            }
        }
    }

    /**
     * The old status falls back to 0 only when null, since the start value is -1. While the stored
     * snapshot carries switch info, status changes are held back; onRoomStateChange stores
     * roomState first, so this check reads the current snapshot.
     */
    private fun updateRoomStatus(status: Int) {
        val oldStatus = roomStatusLiveData.value ?: 0
        if (oldStatus != status) {
            if (roomState?.switchInfo == null) {//正在切换房间时不更新状态
                roomStatusLiveData.value = status
            }
        }
    }

    /**
     * Republished only on change; 0 means no PK, which is the value leaveRoom uses.
     */
    fun updatePkInfo(pkId: Long) {
        val oldId = pkStateLiveData.value ?: 0
        if (oldId != pkId) {
            pkStateLiveData.value = pkId
        }
    }

    /**
     * Raises the flag only while a PK is running; nothing here sets it back to false.
     */
    fun checkAndUpdatePkRank(){
        val pkId = pkStateLiveData.value ?: 0
        if (pkId > 0){
            pkRankChangeLiveData.value = true
        }
    }

    /**
     * A null contest goes to updateNullCddtInfoState. With no current question (seq 0), the
     * snapshot is taken and the forbidden-chat tip added, unless the old contest's status is 2.
     * When the current seq is ahead of the snapshot's (say a pushed 4 against a snapshot's 3),
     * only a status change is taken, so a pushed question isn't rolled back. Otherwise the
     * snapshot replaces the state.
     */
    fun updateCddtInfo(cddtInfoBo: CddtInfoBo?) {
        cddtInfoBo?.let {
            val oldCddtState = cddtStateLiveData.value
            val oldQuestionSeq = oldCddtState?.cddtInfoBo?.questionInfo?.questionSeq ?: 0
            val oldStatus = oldCddtState?.cddtInfoBo?.status ?: 0
            if (oldCddtState == null || oldQuestionSeq == 0) {
                if (oldStatus != 2) {
                    cddtStateLiveData.value = CddtState(it.roomCdId, it)
                    App.appContext.getString(R.string.room_answer_forbidden_chat_tip).let {
                        StudyLiveRoomMessageManager.addForbiddenMessage(it)
                    }
                }
            } else {
                //老的题目序号比现在的大时，只在状态变化时更新数据
                val newQuestionSeq = it.questionInfo?.questionSeq ?: 0
                if (oldQuestionSeq > newQuestionSeq) {
                    if (cddtStateLiveData.value?.cddtInfoBo?.status != it.status) {
                        cddtStateLiveData.value = CddtState(it.roomCdId, it)
                    }
                } else {
                    cddtStateLiveData.value = CddtState(it.roomCdId, it)
                }
            }

        } ?: updateNullCddtInfoState()
    }

    /**
     * A question pushed for a different or unknown test triggers a refetch. With no current
     * question, only seq 1 is accepted. A lower seq than the current one is ignored. Otherwise a
     * gap of at most 1 is applied, for example 3 -> 4. A jump such as 3 -> 5 means a question was
     * missed, so the state is refetched.
     */
    fun updateCddtQuestionInfo(cddtQuestionBo: CddtQuestionBo) {
        val oldCddtState = cddtStateLiveData.value
        if (oldCddtState == null || oldCddtState.roomCdId != cddtQuestionBo.roomCdId) {
            updateRoomState()
            return
        }
        //数据为空时重新拉取房间状态
        val cddtInfo = oldCddtState.cddtInfoBo
        if (cddtInfo == null) {
            updateRoomState()
            return
        }
        val questionInfo = cddtInfo.questionInfo
        if (questionInfo == null) {
            if (cddtQuestionBo.questionSeq == 1) {
                // The held CddtInfoBo is changed in place, then wrapped in a new CddtState so that
                // observers are notified.
                cddtInfo.questionInfo = cddtQuestionBo
                cddtStateLiveData.value = CddtState(cddtInfo.roomCdId, cddtInfo)
            } else {
                updateRoomState()
            }
            return
        }
        //序号比当前小，是较早的题目，忽略
        if (cddtQuestionBo.questionSeq < questionInfo.questionSeq) {
            return
        }
        //序号差不大于1，更新内容
        if (cddtQuestionBo.questionSeq - questionInfo.questionSeq <= 1) {
            cddtInfo.questionInfo = cddtQuestionBo
            cddtStateLiveData.value = CddtState(cddtInfo.roomCdId, cddtInfo)
            return
        }
        //序号差大于1，漏数据，重新拿数据
        updateRoomState()
    }

    /**
     * Only counts for the current contest and its current question apply, and the count only
     * grows, so pushes that arrive as 5 then 4 leave 5. The same state object is assigned back to
     * notify.
     */
    fun updateCddtAnswerCount(roomCdId: Long, index: Int, answerCount: Int) {
        val oldCddtState = cddtStateLiveData.value
        if (oldCddtState == null || oldCddtState.roomCdId != roomCdId) {
            return
        }
        val cddtInfo = oldCddtState.cddtInfoBo ?: return
        val questionInfo = cddtInfo.questionInfo ?: return
        if (questionInfo.questionSeq != index) {
            return
        }
        if (questionInfo.answerCount < answerCount) {
            questionInfo.answerCount = answerCount
            cddtStateLiveData.value = oldCddtState
        }
    }

    /**
     * The removal tip is added only when a contest was active, so repeated empty snapshots stay
     * quiet.
     */
    private fun updateNullCddtInfoState() {
        Timber.d("updateNullCddtInfoState")
        val roomCdId = cddtStateLiveData.value?.roomCdId ?: 0
        if (roomCdId > 0) {
            App.appContext.getString(R.string.room_answer_remove_forbidden_chat_tip).let {
                StudyLiveRoomMessageManager.addForbiddenMessage(it)
            }
        }
        cddtStateLiveData.value = CddtState(0, null)
    }

    /**
     * Skipped when this user already draws. The invite repeats in each snapshot that still carries
     * it: a forced one calls drawRequest with 1 each time, and a normal one shows the dialog,
     * whose flag keeps it from stacking.
     */
    private fun checkShowInviteDrawDialog(roomState: RoomStateBo) {
        Timber.d("checkShowInviteDrawDialog: roomState.isInviteDraw=${roomState.inviteDrawId}" +
                ", roomState.isForceUp=${roomState.isForceUp}")
        val studentDrawState = studentDrawStateLiveData.value
        if (studentDrawState?.isSelf == true) {
            Timber.d("checkShowInviteDrawDialog self")
            return
        }
        val inviteDrawId = roomState.inviteDrawId
        if (inviteDrawId > 0) {
            if (roomState.isForceUp == 1) {
                StudyLiveRoomManager.drawRequest(inviteDrawId, 1)
            } else {
                val roomId = StudyLiveRoomManager.roomId ?: return
                showInviteDrawDialog(roomId, inviteDrawId)
            }
        }
    }

    /**
     * Runs in onRoomStateChange after updateStudentShowState, so isSelf reflects this snapshot's
     * stage user. A forced invite posts acceptance on each snapshot that still carries it;
     * otherwise the dialog asks.
     */
    private fun checkShowInviteUpDialog(roomState: RoomStateBo) {
        Timber.d("checkShowInviteUpDialog")
        val studentShowState = studentShowStateLiveData.value
        if (studentShowState?.isSelf == true) {
            Timber.d("checkShowInviteUpDialog self")
            return
        }
        val inviteUpId = roomState.inviteUpId
        if (inviteUpId > 0) {
            Timber.d("邀请上麦")
            //立即上麦
            if (roomState.isForceUp == 1) {
                Timber.d("强制上麦")
                val roomId = StudyLiveRoomManager.roomId ?: return
                doInviteUpBackground(roomId, inviteUpId, status = 1)
            } else {
                //弹框
                Timber.d("弹框确认")
                val roomId = StudyLiveRoomManager.roomId ?: return
                showInviteUpDialog(roomId, roomState)
            }
        }
    }

    /**
     * With no foreground activity, no dialog opens. OK answers 1 and cancel answers 2. The flag is
     * cleared only on dismiss, so a later snapshot that still carries the invite shows the dialog
     * again.
     */
    private fun showInviteUpDialog(roomId: Long, roomState: RoomStateBo) {
        val topActivity = AppActivityLifeCallback.topActivity ?: return
        if (isShowInviteUpDialog) {
            return
        }
        isShowInviteUpDialog = true
        val dialog = CommonConfirmDialog(topActivity)
            .title("提示")
            .content("是否接受${StudyLiveRoomManager.mainTeacherName}老师的视频连麦邀请？")
            .cancel(R.string.cancel)
            .ok(R.string.ok)
        dialog.setOnClickListenerOk { doInviteUpBackground(roomId, roomState.inviteUpId, 1) }
        dialog.setOnClickListenerCancle { doInviteUpBackground(roomId, roomState.inviteUpId, 2) }
        dialog.setOnDismissListener { isShowInviteUpDialog = false }
        dialog.show()
    }

    /**
     * Public as well, with the same guard and the same answers of 1 or 2.
     */
    fun showInviteDrawDialog(roomId: Long, inviteDrawId: Long) {
        val topActivity = AppActivityLifeCallback.topActivity ?: return
        if (isShowInviteDrawDialog) {
            return
        }
        isShowInviteDrawDialog = true
        val dialog = CommonConfirmDialog(topActivity)
            .title("提示")
            .content("是否接受来自${StudyLiveRoomManager.mainTeacherName}老师的画板授权？")
            .cancel(R.string.cancel)
            .ok(R.string.ok)
        dialog.setOnClickListenerOk { doInviteDrawBackground(roomId, inviteDrawId, 1) }
        dialog.setOnClickListenerCancle { doInviteDrawBackground(roomId, inviteDrawId, 2) }
        dialog.setOnDismissListener { isShowInviteDrawDialog = false }
        dialog.show()
    }

    internal fun doInviteDrawBackground(roomId: Long, inviteUpId: Long, status: Int) {
        StudyLiveRoomManager.drawRequest(inviteUpId, status)
    }

    /**
     * The answer goes to InviteUpResultHandler with the same room, invite and status; errors go to
     * InviteUpBackgroundErrorLogger.
     */
    internal fun doInviteUpBackground(roomId: Long, inviteUpId: Long, status: Int) {
        HttpRequest<HttpResult<RoomUpResultBo>>().apply {
            loader { inviteUpRequest(roomId, inviteUpId, status) }
            onSuccess(InviteUpResultHandler(roomId = roomId, inviteUpId = inviteUpId, status = status))
            onError(InviteUpBackgroundErrorLogger)
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Does nothing without a room id, and the same holds for releaseDraw.
     */
    fun inviteDraw() {
        val roomId = StudyLiveRoomManager.roomId ?: return
        HttpRequest<HttpResult<Any>>().apply {
            loader { inviteDrawRequest(roomId) }
            onSuccess(InviteDrawSuccessHandler)
            onError(InviteDrawErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    fun releaseDraw() {
        val roomId = StudyLiveRoomManager.roomId ?: return
        HttpRequest<HttpResult<Any>>().apply {
            loader { releaseDrawRequest(roomId) }
            onSuccess(ReleaseDrawSuccess)
            onError(ReleaseDrawError)
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Times are in seconds: the window starts 900 s (3600 / 4) before now and ends 72 hours after
     * that start, so now = 1,000,000 gives 999,100 to 1,258,300.
     */
    fun debugResetRoom() {
        val liveRoomBo = StudyLiveRoomManager.liveRoomBo ?: return
        val productId = liveRoomBo.roomInfo.productId
        val seq = liveRoomBo.roomInfo.productLesson.seq
        val startTime = System.currentTimeMillis() / 1000 - 3600 / 4
        HttpRequest<HttpResult<String>>().apply {
            loader(
                DebugResetRoomRequest(
                    productId = productId,
                    lessionSeq = seq,
                    beginTime = startTime,
                    endTime = startTime + 3600 * 72
                )
            )
            onSuccess(DebugResetRoomSuccessHandler)
            onError(DebugResetRoomErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    /**
     * Without a room id the request is still sent, with room 0; debugMonitorInvite and
     * debugMonitorRelease do the same.
     */
    fun closeRoom() {
        val roomId = StudyLiveRoomManager.roomId ?: 0L
        HttpRequest<HttpResult<String>>().apply {
            loader(CloseRoomRequest(roomId = roomId))
            onSuccess(CloseRoomSuccessHandler)
            onError(CloseRoomErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    fun debugSwitchRoom(lessonId: Long) {
        HttpRequest<HttpResult<String>>().apply {
            loader(DebugSwitchRoomRequest(lessonId = lessonId))
            onSuccess(DebugSwitchRoomSuccessHandler)
            onError(DebugSwitchRoomErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    fun debugMonitorInvite() {
        val roomId = StudyLiveRoomManager.roomId ?: 0L
        HttpRequest<HttpResult<String>>().apply {
            loader(DebugMonitorInviteRequest(roomId = roomId))
            onSuccess(DebugMonitorInviteSuccessHandler)
            onError(DebugMonitorInviteErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }

    fun debugMonitorRelease() {
        val roomId = StudyLiveRoomManager.roomId ?: 0L
        HttpRequest<HttpResult<String>>().apply {
            loader(DebugMonitorReleaseRequest(roomId = roomId))
            onSuccess(DebugMonitorReleaseSuccessHandler)
            onError(DebugMonitorReleaseErrorHandler)
        }.request(null, false, R.string.progress_loading, false)
    }


    /** The full-screen question being shown (issue of the questions; null: none). */
    private val fullScreenRtQuestionLiveData = MutableLiveData<FullScreenRtQuestionBo>()

    /**
     * Hands out the mutable holder, so callers can write to it as well. When no full-screen
     * question is open, updateRtQuestion writes an empty-url value rather than null.
     */
    fun fullScreenRtQuestion(): MutableLiveData<FullScreenRtQuestionBo> = fullScreenRtQuestionLiveData

    /** When the class began (s), which the recorded lesson plays from (Mp4LivePlayManager.checkStartPlayMp4's start time). */
    fun getCurrentPlayTime(): Long = StudyLiveRoomManager.liveRoomBo?.roomInfo?.firstTime ?: 0L

    /** Everyone is muted (the room's chat closed) and only the teachers speak. */
    fun isMuteAll(): Boolean = chatStateLiveData.value?.isCanChat == false

    /**
     * True when StudyLiveRoomManager finds a teacher for the uid.
     */
    fun isInTutorList(uId: Int): Boolean = StudyLiveRoomManager.getTeacher(uId) != null

    /**
     * Goes through checkUserCanChatAndTip, so a false answer also shows a toast.
     */
    fun isAllowSpeak(): Boolean = checkUserCanChatAndTip()

    /**
     * Raises the local unread count between polls; onRoomStateChange compares it with the server's
     * count and refetches the list when they differ.
     */
    fun increaseAskUnreadMessageCount() {
        StudyLiveRoomManager.askUnreadLiveData.value = (StudyLiveRoomManager.askUnreadLiveData.value ?: 0) + 1
    }

    /**
     * Delegates to updateRewardFlower with no contest result.
     */
    fun increaseReceivedFlowerCount(count: Int) {
        updateRewardFlower(count)
    }

    // ---- live room parts: members the room's widgets call ----

    /** The real-time question the room shows (rtQuestionStateLiveData's value). */
    var rtQuestionState: RtQuestioinState
        get() = rtQuestionStateLiveData.value ?: RtQuestioinState.EMPTY_RT_QUESTION_STATE
        set(value) {
            // Writes the value directly, skipping updateRtQuestion's chat tips and its full-screen
            // update.
            rtQuestionStateLiveData.value = value
        }

    /** Flowers the user was given (the flower reward shows them). */
    @JvmOverloads
    fun addFlowers(count: Int, cddtResult: CddtResultState? = null, isRtQuestion: Boolean = false,
                   isFullRtQuestion: Boolean = false, fullRtQuestionTip: String? = null) {
        // Unlike updateRewardFlower, this also carries the full-screen fields; @JvmOverloads gives
        // Java callers each shorter parameter list.
        rewardFlowerLiveData.value = RewardFlower(count, cddtResult, isRtQuestion, isFullRtQuestion, fullRtQuestionTip)
    }

    /** The contest's result for the user, after its flowers were shown. */
    fun handleCddtResult(cddtResult: CddtResultState) = updateCddtResultState(cddtResult)

    /** A won contest: its flowers first, then its result. */
    fun showCddtResult(flower: Int, cddtResult: CddtResultState) = addFlowers(flower, cddtResult)

    fun updateCddtResult(status: Int, ranking: Int, flower: Int) = updateCddtResultState(status, ranking, flower)

    /** The user may draw on the whiteboard (the teacher handed them the board). */
    fun isPaletteEnabled(): Boolean = isSelfDraw()

    // ---- full-screen question and entry test ----

    /** The page the full-screen question preloads (none is set in this version of the room state). */
    val preLoadUrlLiveData = MutableLiveData<String>()

    /** The page handed over the full-screen question's answer: it shows as answered (its review), so it closes. */
    fun setAnsweredRtQuestion() {
        // copy keeps every other field. Nothing happens when no value was published, and the next
        // updateRtQuestion rebuilds the value from the question's review.
        fullScreenRtQuestionLiveData.value?.let { fullScreenRtQuestionLiveData.value = it.copy(isReview = true) }
    }
}
