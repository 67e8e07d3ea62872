/*
 * Defines the records of the message tab: highlight ranges of text, chat sessions, system
 * messages, task rewards and the payloads of two IM types. A HighText's start and length index
 * into the text it belongs to, and SystemMessageBoKt.getSpannableStringBuilderForHigh turns those
 * ranges into spans.
 */
package com.cyvaza.xuecheng.data.bo.message

import com.cyvaza.xuecheng.data.bo.im.ChatMessage
import com.cyvaza.xuecheng.data.bo.study.CouponBo

/** A highlighted (coloured, clickable) range of a message text. color is hex without '#'. */
data class HighText(
    var start: Int = 0,
    var length: Int = 0,
    var color: String? = null,
    var urlTo: String? = null,
    var attr: String? = null
)

/**
 * One row of the message tab: type as CHAT_SESSTION_*, the peer (user id or group id), the last
 * message and the unread count.
 */
data class MessageSessionBo(
    var type: Int = 0,
    var peer: String? = null,
    var message: ChatMessage? = null,
    var unreadMessageNum: Long = 0,
    var icon: String? = null,
    var nickname: String? = null
)

/** One system message; layoutType 1 text, 2 picture, 3 picture and text. */
data class SystemMessageBo(
    var id: Long = 0,
    var time: Long = 0,
    var title: String? = null,
    var text: String? = null,
    var highs: List<HighText>? = null,
    var imgUrl: String? = null,
    var url: String? = null,
    var layoutType: Int = 0
)

/**
 * The rewards of a finished task: any number of items plus an optional coupon.
 */
data class TaskRewardBo(
    var rewards: List<RewardBo>? = null,
    var coupon: CouponBo? = null
)

data class RewardBo(
    var icon: String? = null,
    var text: String? = null,
    var count: Int = 0
)

/** IM type 211: the user's diagnosis changed. */
data class UserDiagnosisChangeBo(
    var id: Long = 0
)

/** IM type 206: a task of the user changed. */
data class UserTaskChangeBo(
    var id: Long = 0,
    var index: Int = 0
)
