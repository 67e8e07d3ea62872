/*
 * Defines the records for IM groups, class member lists, group files and message sending.
 * ClassMemberBo feeds a multi-type list adapter: its type field picks the row layout, and its role
 * tells teachers from students.
 */
package com.cyvaza.xuecheng.data.bo.im

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.message.HighText

/** An IM group as the backend describes it; cached by GroupDao. */
data class ChatGroupBo(
    var imGroup: String? = null,
    var name: String? = null,
    var icon: String? = null,
    var isQuiet: Int = 0
)

/**
 * A row of the class member list: a title row (type CLASS_MEMBER_TYPE_TITLE) or a member
 * (CLASS_MEMBER_TYPE_USERINFO). role 1 main teacher, 2 head teacher, else student.
 */
data class ClassMemberBo(
    var type: Int = ClassMemberBoKt.CLASS_MEMBER_TYPE_USERINFO,
    var title: String? = null,
    var role: Int = 0,
    var user: UserInfoBo? = null
) : MultiItemEntity {
    /**
     * Every role other than 1 and 2, including 0 and unknown values, counts as a student.
     */
    val isStudent: Boolean
        get() = role != 1 && role != 2

    /**
     * The BaseRecyclerViewAdapterHelper multi-item adapter picks the row layout from this value.
     */
    override fun getItemType(): Int = type
}

/** One file of a group. */
data class GroupFileBo(
    var fileTitleText: String? = null,
    var fileDescText: String? = null,
    var fileSizeText: String? = null,
    var isNewFile: Boolean = false,
    var isDownFinish: Boolean = false
)

/** Posted on "chat_send_message": text to send with its highlight. */
data class HighTextSendEvent(
    var text: String,
    var high: HighText
)

/** Tencent IM login signature. */
data class ImUserSign(
    var identifier: String? = null,
    var sign: String? = null
)
