/*
 * Models the JSON carried by custom IM messages and decides whether a message reaches the current
 * user. A message with a ChatTarget is kept to the listed classes or users. ChatTarget.contains
 * checks the class id the caller passes and the signed-in uid read from UserInfoSp, and
 * isLimitTarget inverts that answer. ChatUserSender compares its uId with the same uid to tell
 * which messages are the user's own.
 */
package com.cyvaza.xuecheng.data.bo.im

import com.cyvaza.xuecheng.data.bo.study.CourseClass

/**
 * The JSON payload of every custom IM/RTM message: type, the type's body (data), who sent it
 * and where it belongs (room, class, target).
 */
data class ChatCustomContent(
    var type: Int = 0,
    var data: ChatCustomMessageBody? = null,
    var roomId: Long = 0,
    var sender: ChatUserSender? = null,
    var titleInRoom: TitleInRoomBo? = null,
    var target: ChatTarget? = null,
    var courseClass: CourseClass? = null,
    var noText: String? = null,
    // 1 Android
    var platform: Int = 0,
    // seconds
    var time: Long = 0,
    var seq: Long = 0
) {
    /** The body; receivers call it body, senders build it as data. */
    val body: ChatCustomMessageBody?
        get() = data

    /**
     * True when the message is aimed at some classes or users and this user (in class classId)
     * is not among them.
     */
    fun isLimitTarget(classId: Long): Boolean {
        // No target at all means the message is for everyone, so nothing is limited.
        val t = target ?: return false
        return !t.contains(classId)
    }
}

/**
 * Limits a message to some classes and/or users; empty lists mean no limit on that side.
 */
data class ChatTarget(
    var classIds: List<Long>? = null,
    var userIds: List<Int>? = null
) {
    /**
     * A class match is enough; otherwise the signed-in uid must be in userIds. Example: classIds
     * [5], userIds null and classId 7 give false, so isLimitTarget returns true.
     */
    fun contains(classId: Long): Boolean {
        val classes = classIds
        val users = userIds
        if (classes.isNullOrEmpty() && users.isNullOrEmpty()) return true
        if (classes != null && classes.contains(classId)) return true
        val uid = com.cyvaza.xuecheng.data.sp.UserInfoSp.INSTANCE.uid
        return users != null && users.contains(uid)
    }
}

/** Who sent a custom message. */
data class ChatUserSender(
    var uId: Int = 0,
    var nickname: String? = null,
    var avatar: String? = null
) {
    /**
     * uId 0 is never treated as self, even when the stored uid is also 0.
     */
    val isSelf: Boolean
        get() = uId != 0 && uId == com.cyvaza.xuecheng.data.sp.UserInfoSp.INSTANCE.uid

    fun toUserInfo(): com.cyvaza.xuecheng.data.bo.account.UserInfoBo =
        com.cyvaza.xuecheng.data.bo.account.UserInfoBo(uId = uId, nickname = nickname, avatar = avatar)
}

/** The sender's title (badge) in a live room. */
data class TitleInRoomBo(
    var rtTitle: RtTitleBo? = null
)

data class RtTitleBo(
    var title: String? = null,
    var imgUrl: String? = null,
    // hex without '#'
    var color: String? = null,
    var bgColor: String? = null
)
