/*
 * Holds the body of every custom message type in one flat shape, with typed fields for the common
 * keys. ChatMessage.parseMessage fills the typed fields through Gson and also stores the same body
 * as a plain map in raw. get, getIntValue and getFloatValue then look a key up in raw first and in
 * subjectExt after, turning missing or unreadable values into null or zero.
 */
package com.cyvaza.xuecheng.data.bo.im

import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.message.HighText

/**
 * The body of a custom message. One shape serves every type; each type fills the fields it
 * needs (see the create*Message builders in ChatMessage.kt). Fields not declared here are still
 * reachable by name through get/getIntValue/getFloatValue once the body came from JSON.
 */
data class ChatCustomMessageBody(
    var id: Long = 0,
    var idNum: Long = 0,
    var uId: Int = 0,
    var roomId: Int = 0,
    var refId: Long = 0,
    var inviteId: Long = 0,
    var index: Int = 0,
    var status: Int = 0,
    var count: Int = 0,
    var time: Long = 0,
    var title: String? = null,
    var text: String? = null,
    var content: Any? = null,
    var url: String? = null,
    var urlTo: String? = null,
    var high: List<HighText>? = null,
    var rawComboHitInfo: String? = null,
    var imgUrl: String? = null,
    var imgW: Int = 0,
    var imgH: Int = 0,
    var size: Long = 0,
    var videoThumbUrl: String? = null,
    var upStartTime: Long = 0,
    var isVideo: Boolean? = null,
    var isAudio: Boolean? = null,
    var isA: Boolean? = null,
    var on: Boolean? = null,
    var audioOn: Boolean? = null,
    var cameraOn: Boolean? = null,
    var hdResult: Boolean? = null,
    var rewardUserId: Int = 0,
    var isForbidden: Int = 0,
    var practiceTime: Int = 0,
    // user id of the sender of a withdrawn message
    var sender: String? = null,
    var newCourse: CourseInfoBo? = null,
    var subjectChoices: MutableList<String>? = null,
    var subjectExt: Map<String, Any?>? = null,
    var answerKid: MutableList<MutableMap<String, Any?>>? = null,
    // users whose room title changed (355)
    var idList: List<Int>? = null,
    var videoOn: Boolean? = null
) {
    /**
     * width, height, urlImage and course only return imgW, imgH, imgUrl and newCourse.
     */
    val width: Int
        get() = imgW

    val height: Int
        get() = imgH

    val urlImage: String?
        get() = imgUrl

    val course: CourseInfoBo?
        get() = newCourse

    /** The body as a JSON map, set by the receiver; gives access to keys not declared above. */
    @Transient
    var raw: Map<String, Any?>? = null

    /**
     * A key found in raw with a null value falls through to subjectExt. If neither map has the
     * key, or raw was never set, the answer is null.
     */
    operator fun get(key: String): Any? = raw?.get(key) ?: subjectExt?.get(key)

    /**
     * Gson reads JSON numbers in a map as Double, hence the Number branch: 3.0 -> 3 and 3.7 -> 3.
     * A string "12" gives 12, while "abc" or a missing key gives 0.
     */
    fun getIntValue(key: String): Int = (get(key) as? Number)?.toInt() ?: (get(key) as? String)?.toIntOrNull() ?: 0

    /**
     * Uses the same lookup as getIntValue but keeps fractions: 2.5 or "2.5" gives 2.5f, anything
     * else 0f.
     */
    fun getFloatValue(key: String): Float = (get(key) as? Number)?.toFloat() ?: (get(key) as? String)?.toFloatOrNull() ?: 0f
}
