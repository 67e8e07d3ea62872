/*
 * Builds outgoing custom chat messages for the Tencent IM SDK from a numeric type code and an
 * optional ChatCustomMessageBody. Every factory function funnels into createCustomMessage, which
 * wraps the body in a ChatCustomContent and stamps it with sender, room id, room title, class
 * info, platform, time and a sequence number taken from globalSeq. It then serializes the content
 * with gGson and attaches the JSON to a TIMCustomElem. For types listed in rtmSendMsgTypeList or
 * rtmPaletteTypeList, the same JSON is also pushed over RTM at creation time, so calling one of
 * those factories sends RTM traffic even if the returned TIMMessage is never sent.
 */
package com.cyvaza.xuecheng.data.bo.im

import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.cyvaza.xuecheng.common.utils.gson.MapDeserializerDoubleAsIntFix
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.room.AskBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.sp.UserInfoSp
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage
import com.cyvaza.xuecheng.utils.Logger
import unnamed.RtmRoomChannelManager
import unnamed.RtmLoginManager
import unnamed.StudyLiveRoomManager

/**
 * Type codes written into ChatCustomContent.type. createCustomMessage fills in the current room id
 * for codes of 300 and above, and attaches class info for CHAT_TYPE_TEXT and for codes above 300.
 */
const val CHAT_TYPE_PING = 0
const val CHAT_TYPE_TEXT = 1
const val CHAT_TYPE_IMAGE = 2
const val CHAT_TYPE_VIDEO = 3
const val CHAT_TYPE_VOICE = 4
const val CHAT_TYPE_TIP_COMMON = 5
const val CHAT_TYPE_TIP_SYSTEM = 6

/**
 * At 31, this code is below 300, so createCourseMessage gets neither a room id nor class info from
 * createCustomMessage.
 */
const val CHAT_TYPE_COURSE = 31

const val CHAT_TYPE_GROUP_NOTICE = 11
const val CHAT_TYPE_FILE = 12

/**进入房间*/
const val CHAT_TYPE_ENTER_ROOM = 301
/**离开房间*/
const val CHAT_TYPE_LEAVE_ROOM = 302
/**学生向老师发送举手消息*/
const val CHAT_TYPE_RAISE_HAND = 303
/**老师收到学生的举手结束消息*/
const val CHAT_TYPE_RAISE_HAND_END = 304
/**邀请连麦*/
const val CHAT_TYPE_INVITE_UP = 305
const val CHAT_TYPE_AUTH_PALETTE = 306
/**老师收到学生的确定连麦消息*/
const val CHAT_TYPE_INVITE_UP_RESULT = 307
/**老师收到学生的授权白板消息*/
const val CHAT_TYPE_AUTH_PALETTE_RESULT = 308
/**开始连麦*/
const val CHAT_TYPE_START_UP = 309
/**老师收到学生的结束连麦消息*/
const val CHAT_TYPE_END_UP = 310
/**开启白板控制*/
const val CHAT_TYPE_CONTROL_PALETTE_START = 311
/**关闭白板控制*/
const val CHAT_TYPE_CONTROL_PALETTE_CANCEL = 312
/**老师收到学生的禁言单人消息*/
const val CHAT_TYPE_FORBIDDEN_SINGLE = 313
/**老师收到学生的解除禁言单人消息*/
const val CHAT_TYPE_UNFORBIDDEN_SINGLE = 314
/**老师收到学生的禁言所有人消息*/
const val CHAT_TYPE_FORBIDDEN_ALL = 315
/**老师收到学生的解除禁言所有人消息*/
const val CHAT_TYPE_UNFORBIDDEN_ALL = 316
/**添加白板物体*/
const val CHAT_TYPE_PALETTE_ADD = 317
/**更新白板物体*/
const val CHAT_TYPE_PALETTE_UPDATE = 318
/**移除白板物体*/
const val CHAT_TYPE_PALETTE_REMOVE = 319
/**清空白板*/
const val CHAT_TYPE_PALETTE_CLEAR = 320
/**学生清空白板*/
const val CHAT_TYPE_PALETTE_CLEAR_STUDENT = 336
/**开始回答互动题*/
const val CHAT_TYPE_SUBJECT_POST = 321
/**发送回答互动题*/
const val CHAT_TYPE_SUBJECT_ANSWER = 322
/**结束回答互动题*/
const val CHAT_TYPE_SUBJECT_END = 323
/**发送直播间提问*/
const val CHAT_TYPE_POST_ASK = 324
/**发送直播间同求提问*/
const val CHAT_TYPE_POST_ASK_TOO = 325
/**处理【提问】结果*/
const val CHAT_TYPE_ASK_RESOLVE = 326
/**送花*/
const val CHAT_TYPE_GIVE_GIFT = 327
/**老师从学生连麦PK列表中选择一位PK*/
const val CHAT_TYPE_ROOM_CD_START = 328
/**老师给答题者所有人发核心题*/
const val CHAT_TYPE_ROOM_CD_SUBJECT = 329
/**老师将题发送给部分人进行答题*/
const val CHAT_TYPE_ROOM_CD_SUBJECT_ANSWER = 330
/**老师推送答题排行榜*/
const val CHAT_TYPE_ROOM_CD_RANKING = 331
/**老师结束了PK*/
const val CHAT_TYPE_ROOM_CD_END = 332
/**答对人数变化*/
const val CHAT_TYPE_ROOM_CD_ANSWER_COUNT = 333
/**声音王开启*/
const val CHAT_TYPE_ROOM_ANSWER_KING_START = 334
/**声音王结束*/
const val CHAT_TYPE_ROOM_ANSWER_KING_END = 335
/**预警值*/
const val CHAT_TYPE_WARNING_LESTEN = 337
/**课程结束*/
const val CHAT_TYPE_ROOM_FINISH = 338
/**切换直播间主视图*/
const val CHAT_TYPE_ROOM_SWITCH = 339
/**主讲老师进入课堂*/
const val CHAT_TYPE_MAIN_TEACHER_START = 340
/**督学老师进入课堂*/
const val CHAT_TYPE_MONITOR_START = 341
/**督学老师离开课堂*/
const val CHAT_TYPE_MONITOR_END = 342
/**
 * Although listed among the room codes, 210 is below 300, so a message of this type would not get
 * the current room id filled in.
 */
const val CHAT_TYPE_RECV_FLOWERS = 210
/**学生向老师发送打开摄像头的消息*/
const val CHAT_TYPE_STUDENT_CAMERA = 353
/**学生向老师发送打开麦克风的消息*/
const val CHAT_TYPE_STUDENT_MICROPHONE = 354
/**更新直播间頭銜*/
const val CHAT_TYPE_UPDATE_ROOM_TITLE = 355
/**调用翻牌+抽奖动画*/
const val CHAT_TYPE_ROOM_ANIM = 356
/**答对的人抽奖通知*/
const val CHAT_TYPE_ROOM_ANSWER_KING_END_V2 = 357

/**新的服务器推送*/
const val CHAT_TYPE_NEW_SYSTEM_MESSAGE = 204

/**通知客户端刷新任务列表*/
const val CHAT_TYPE_USER_TASK_CHANGE = 206
/**通知客户端弹出dialog*/
const val CHAT_TYPE_SYSTEM_DIALOG = 207
/**用户信息变化*/
const val CHAT_TYPE_USER_INFO_CHANGE = 208
const val CHAT_TYPE_USER_DIAGNOSIS_CHANGE = 211
/**开始上课*/
const val CHAT_TYPE_COURSE_START = 202
/**今日的课程表信息需要刷新*/
const val CHAT_TYPE_TODAY_COURSE_REFRESH = 203
/**别人开始做练习*/
const val CHAT_TYPE_OTHER_PRACTICE = 205
/**别人完成了一篇练习*/
const val CHAT_TYPE_OTHER_PRACTICE_FINISH = 209

/**财务通知:已购买的课程广告撤回*/
const val CHAT_TYPE_COURSE_AD = 349
/**财务通知:已购买的课程优惠券撤回*/
const val CHAT_TYPE_COURSE_COUPONS = 350
/**直播间禁用视频聊天*/
const val CHAT_TYPE_VIDEO_DISABLED = 351

/**开始上课通知作业*/
const val CHAT_TYPE_HOMEWORK = 201

/**初始测验*/
const val CHAT_TYPE_ROOM_PRIMER_TEST = 346

/**从直播间撤回消息*/
const val CHAT_TYPE_ROOM_WITHDRAW_MSG = 347
/**撤回直播间提问*/
const val CHAT_TYPE_REMOVE_ASK = 348

/**上传直播间日志*/
const val CHAT_TYPE_UPLOAD_LIVE_ROOM_LOG = 401
/**上传RTC日志*/
const val CHAT_TYPE_UPLOAD_RTC_LOG = 402

// 需要发送RTM消息的 CHAT_TYPE_
val rtmSendMsgTypeList = mutableListOf(
        CHAT_TYPE_ENTER_ROOM,
        CHAT_TYPE_LEAVE_ROOM,
        CHAT_TYPE_STUDENT_CAMERA,
        CHAT_TYPE_RAISE_HAND,
        CHAT_TYPE_RAISE_HAND_END,
        CHAT_TYPE_INVITE_UP_RESULT,
        CHAT_TYPE_AUTH_PALETTE_RESULT,
        CHAT_TYPE_START_UP,
        CHAT_TYPE_END_UP,
        CHAT_TYPE_CONTROL_PALETTE_START,
        CHAT_TYPE_CONTROL_PALETTE_CANCEL,
        CHAT_TYPE_ROOM_CD_ANSWER_COUNT,
        CHAT_TYPE_SUBJECT_ANSWER
)

// 画板需要两个发, 一个广播, 一个单发
val rtmPaletteTypeList = mutableListOf(
        CHAT_TYPE_PALETTE_ADD,
        CHAT_TYPE_PALETTE_UPDATE,
        CHAT_TYPE_PALETTE_REMOVE,
        CHAT_TYPE_PALETTE_CLEAR
)

/**
 * Process-wide counter that createCustomMessage reads and then increments for each call, so the
 * first message built gets seq 0, the next gets 1, and so on.
 */
var globalSeq = 0L

/**
 * Returns 0 when no live room id is set; createCustomMessage treats any room id of 0 or less as
 * unset.
 */
fun getRoomId() : Long {
    return StudyLiveRoomManager.roomId ?: 0L
}

/**
 * The room id is passed explicitly because CHAT_TYPE_TEXT (1) is below 300 and would otherwise
 * keep roomId 0.
 */
fun createRoomTextMessage(text: String): TIMMessage {
    val body = ChatCustomMessageBody(text = text)
    return createCustomMessage(CHAT_TYPE_TEXT, body, "文本消息", roomId = getRoomId())
}

/**
 * Same as createRoomTextMessage but with CHAT_TYPE_PING; the IM description reuses the
 * text-message label.
 */
fun createRoomPingMessage(text: String): TIMMessage {
    val body = ChatCustomMessageBody(text = text)
    return createCustomMessage(CHAT_TYPE_PING, body, "文本消息", roomId = getRoomId())
}

/**
 * Builds a text message without a room id; attr is stored unchanged as rawComboHitInfo.
 */
fun createTextMessage(text: String, attr: String? = null): TIMMessage {
    return createCustomMessage(CHAT_TYPE_TEXT, ChatCustomMessageBody(text = text, rawComboHitInfo = attr), "文本消息")
}

/**
 * Adds the custom element to the caller's TIMMessage and returns that same instance, so any
 * elements already on it are kept alongside the JSON element.
 */
fun createImageMessage(timMessage: TIMMessage, imageUrl: String?, width: Int, height: Int, size: Long): TIMMessage {
    val body = ChatCustomMessageBody(imgUrl = imageUrl, imgW = width, imgH = height, size = size)
    return createCustomMessage(CHAT_TYPE_IMAGE, body, "图片消息", timMessage)
}

/**
 * The voice URL travels in the imgUrl field and the duration in upStartTime.
 */
fun createVoiceMessage(timMessage: TIMMessage, voiceUrl: String?, size: Long, time: Long): TIMMessage {
    val body = ChatCustomMessageBody(imgUrl = voiceUrl, size = size, upStartTime = time)
    return createCustomMessage(CHAT_TYPE_VOICE, body, "音频消息", timMessage)
}

/**
 * The video URL reuses imgUrl, and the duration reuses upStartTime.
 */
fun createVideoMessage(timMessage: TIMMessage, videoUrl: String?, videoThumbUrl: String?, width: Int, height: Int, size: Long, time: Long): TIMMessage {
    val body = ChatCustomMessageBody(imgUrl = videoUrl, videoThumbUrl = videoThumbUrl, imgW = width, imgH = height, size = size, upStartTime = time)
    return createCustomMessage(CHAT_TYPE_VIDEO, body, "视频消息", timMessage)
}

fun createEnterRoomMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_ENTER_ROOM, null, "进入房间")
}

fun createLeaveRoomMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_LEAVE_ROOM, null, "离开房间")
}

/**
 * Carries the raise-hand time in seconds since the epoch, derived from currentTimeMillis / 1000.
 */
fun createRaiseHandMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_RAISE_HAND, ChatCustomMessageBody(upStartTime = System.currentTimeMillis() / 1000), "举手")
}

fun createRaiseHandEndMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_RAISE_HAND_END, null, "举手结束")
}

/**
 * Marks the session as audio only: isVideo is false and isAudio is true.
 */
fun createStartUpMessage(time: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_START_UP, ChatCustomMessageBody(upStartTime = time, isVideo = false, isAudio = true), "开始连麦")
}

fun createEndUpMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_END_UP, null, "结束连麦")
}

/**
 * The muted user's id is carried in the rewardUserId field; the unmute and palette-cancel
 * factories reuse the same field.
 */
fun createForbiddenSingleMessage(uId: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_FORBIDDEN_SINGLE, ChatCustomMessageBody(rewardUserId = uId), "禁言单个用户")
}

fun createUnforbiddenSingleMessage(uId: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_UNFORBIDDEN_SINGLE, ChatCustomMessageBody(rewardUserId = uId), "解除禁言单个用户")
}

/**
 * The control start time travels in upStartTime.
 */
fun createControlPaletteStartMessage(allowTime: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_CONTROL_PALETTE_START, ChatCustomMessageBody(upStartTime = allowTime), "开始控制画板")
}

fun createControlPaletteCancelMessage(uId: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_CONTROL_PALETTE_CANCEL, ChatCustomMessageBody(rewardUserId = uId), "取消控制画板")
}

/**
 * inviteId goes into refId and the accept decision into hdResult; type 307 is in
 * rtmSendMsgTypeList, so building this message also sends it to the RTM channel.
 */
fun createInviteUpResultMessage(isAgreed: Boolean, inviteId: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_INVITE_UP_RESULT, ChatCustomMessageBody(refId = inviteId, hdResult = isAgreed), "处理连麦邀请")
}

fun createAuthPaletteMessage(isEnforced: Boolean): TIMMessage {
    return createCustomMessage(CHAT_TYPE_AUTH_PALETTE, ChatCustomMessageBody(hdResult = isEnforced), "")
}

fun createAuthPaletteResultMessage(isAgreed: Boolean, inviteId: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_AUTH_PALETTE_RESULT, ChatCustomMessageBody(refId = inviteId, hdResult = isAgreed), "处理画板授权")
}

/**
 * Palette add, update, remove and clear are in rtmPaletteTypeList, so building any of them also
 * sends the JSON directly to StudyLiveRoomManager.mainTeacherId.
 */
fun createPaletteAddMessage(objId: Long, objContent: String, width: Int, height: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_PALETTE_ADD, ChatCustomMessageBody(refId = objId, text = objContent, imgW = width, imgH = height), "画板添加物体")
}

fun createPaletteUpdateMessage(objId: Long, objContent: String, width: Int, height: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_PALETTE_UPDATE, ChatCustomMessageBody(refId = objId, text = objContent, imgW = width, imgH = height), "画板更新物体")
}

fun createPaletteRemoveMessage(objId: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_PALETTE_REMOVE, ChatCustomMessageBody(refId = objId), "画板移除物体")
}

/**
 * Passes an empty body rather than null, so the data object is still present in the JSON.
 */
fun createPaletteClearMessage(): TIMMessage {
    return createCustomMessage(CHAT_TYPE_PALETTE_CLEAR, ChatCustomMessageBody(), "清空画板")
}

fun createPostAskMessage(askId: Long, text: String): TIMMessage {
    return createCustomMessage(CHAT_TYPE_POST_ASK, ChatCustomMessageBody(refId = askId, text = text), "直播间提问")
}

/**
 * Copies the AskBo fields: askId to refId, content to text, updateTime to upStartTime and
 * followCount to count.
 */
fun createPostAskTooMessage(ask: AskBo): TIMMessage {
    return createCustomMessage(CHAT_TYPE_POST_ASK_TOO, ChatCustomMessageBody(refId = ask.askId, text = ask.content, upStartTime = ask.updateTime, count = ask.followCount), "直播间同求提问")
}

fun createStudentCameraMessage(on: Boolean, id: Long): TIMMessage {
    return createCustomMessage(CHAT_TYPE_STUDENT_CAMERA, ChatCustomMessageBody(refId = id, cameraOn = on), "连麦用户摄像头开关")
}

fun createCourseMessage(course: CourseInfoBo): TIMMessage {
    return createCustomMessage(CHAT_TYPE_COURSE, ChatCustomMessageBody(newCourse = course), "课程消息")
}

/**
 * Packs the answer into reused body fields: answerStatus into isForbidden, flowers into count,
 * score into practiceTime, answerImg into videoThumbUrl, and both scores into the subjectExt map.
 * Type 322 is also broadcast over RTM.
 */
fun createSubjectAnswerMessage(questionId: Long, textList: MutableList<String>?, answerStatus: Int, answerTime: Int, flowers: Int,
                               totalScore: Float = 0f, currentScore: Float = 0f, answerImg: String? = "", list: MutableList<MutableMap<String, Any?>>? = null,
                               score: Int = 0): TIMMessage {
    return createCustomMessage(CHAT_TYPE_SUBJECT_ANSWER, ChatCustomMessageBody(refId = questionId, upStartTime = answerTime.toLong(), subjectChoices = textList,
            isForbidden = answerStatus, count = flowers, subjectExt = mapOf("totalScore" to totalScore, "currentScore" to currentScore),
            videoThumbUrl = answerImg, answerKid = list, practiceTime = score), "回答互动题")
}

/**
 * The answer index travels in the body's roomId field, which is separate from
 * ChatCustomContent.roomId.
 */
fun createCdAnswerMessage(roomCdId: Long, index: Int, count: Int): TIMMessage {
    return createCustomMessage(CHAT_TYPE_ROOM_CD_ANSWER_COUNT,
            ChatCustomMessageBody(roomId = index, refId = roomCdId, count = count), "冲顶回答")
}

/**
 * Single construction path for every factory here, so any change to its stamping or RTM side
 * effects affects all message types at once.
 */
fun createCustomMessage(type: Int, body: ChatCustomMessageBody?, desc: String = "消息描述", timMessage: TIMMessage? = null, target: ChatTarget? = null, roomId: Long = 0): TIMMessage {
    Logger.log("createCustomMessage")
    val content = ChatCustomContent(type = type, data = body)
    // Example: createRaiseHandMessage passes no roomId, so it defaults to 0; since type 303 is at
    // least 300, the current room id is filled in. createTextMessage (type 1) keeps 0.
    content.roomId = roomId
    // 直播间消息未指定房间时使用当前房间
    if (type >= 300 && roomId <= 0L) {
        content.roomId = getRoomId()
    }
    // sender stays unset when no user info is stored.
    val userInfo = UserInfoSp.INSTANCE.userInfo
    if (userInfo != null) {
        content.sender = ChatUserSender(userInfo.uId, userInfo.nickname, userInfo.avatar)
    }
    val titleInfo = StudyLiveRoomManager.mSelfTitleInRoom
    // A room title is attached only if its rtTitle exists and has a non-empty title.
    if (titleInfo != null) {
        val rtTitle = titleInfo.rtTitle
        if (rtTitle != null && !TextUtils.isEmpty(rtTitle.title)) {
            content.titleInRoom = titleInfo
        }
    }
    content.target = target
    // This threshold is strictly above 300, while the room-id check uses 300 and above; text
    // messages also get class info here.
    if (type == CHAT_TYPE_TEXT || type > 300) {
        content.courseClass = createCourseClass()
        content.noText = ""
    }
    content.platform = 1
    // Time is stored in seconds, matching the TIM timestamp set below.
    content.time = System.currentTimeMillis() / 1000
    // Postfix increment: content.seq gets the current value, then the counter advances.
    content.seq = globalSeq++
    val jsonStr = gGson.toJson(content)
    Logger.log("createCustomMessage json: $jsonStr")
    val customElem = TIMCustomElem()
    // Kotlin's toByteArray encodes the string as UTF-8.
    customElem.data = jsonStr.toByteArray()
    customElem.desc = desc
    // A new TIMMessage is created only when the caller supplies none; otherwise the element is
    // appended to the given one.
    val msg: TIMMessage = if (timMessage == null) {
        TIMMessage()
    } else {
        timMessage
    }
    msg.addElement(customElem)
    msg.setTimestamp(System.currentTimeMillis() / 1000)
    // The RTM send happens here, during construction. For example, createEnterRoomMessage (301)
    // pushes its JSON to the room channel as soon as it is called.
    if (rtmSendMsgTypeList.contains(type)) {
        Logger.log("发送到RTM频道: type=$type")
        RtmRoomChannelManager.INSTANCE.sendChannelMessage(jsonStr)
    }
    // A type in both lists would be sent twice. For palette types, this sends a direct copy to the
    // main teacher; CHAT_TYPE_PALETTE_CLEAR_STUDENT is not listed, so it gets no direct send.
    if (rtmPaletteTypeList.contains(type)) {
        Logger.log("单发消息：type=$type")
        RtmLoginManager.sendMessage(StudyLiveRoomManager.mainTeacherId, jsonStr)
    }
    return msg
}

/**
 * Returns null when there is no live room data or it has no class info, leaving courseClass unset
 * in the JSON.
 */
fun createCourseClass() : CourseClass? {
    return StudyLiveRoomManager.liveRoomBo?.classInfo
}

/**
 * Shared Gson instance used to serialize every message built here; the registered adapter applies
 * to values of type Map<String?, Any?>.
 */
val gGson: Gson = GsonBuilder()
        .registerTypeAdapter(object : TypeToken<Map<String?, Any?>?>() {}.type, MapDeserializerDoubleAsIntFix())
        .create()
