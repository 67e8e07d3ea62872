/*
 * Wraps one Tencent IM message and parses its custom element once at construction, so type, body,
 * sender and room come from the parsed ChatCustomContent. While a picture, voice or video is still
 * uploading, the pending data in uploadFile supplies the type instead, and isLocalMessage reports
 * that state. getShowText turns the message into the one-line text of chat lists, and the target
 * and class checks decide whether this user should see it.
 */
package com.cyvaza.xuecheng.data.bo.im

import com.google.gson.reflect.TypeToken
import com.cyvaza.xuecheng.data.bo.message.SystemMessageBoKt
import com.tencent.imsdk.TIMCustomElem
import com.tencent.imsdk.TIMMessage

/**
 * One received or sent IM message, with its custom payload parsed: type, body, sender, and the
 * local upload data while a picture/voice/video is still uploading.
 */
class ChatMessage(val message: TIMMessage, var isShowTime: Boolean = false) {

    /** The JSON text of the custom element, as received. */
    var originData: String? = null
        private set
    var customMessage: ChatCustomContent? = null
        private set
    var uploadFile: ChatUploadFileBo? = null
        private set

    /**
     * Runs parseMessage before any property is read, so every getter sees the parsed state.
     */
    init {
        parseMessage()
    }

    /** (Re)reads the custom element and the pending upload of the TIM message. */
    fun parseMessage() {
        // Both are cleared first, so a message without a custom element, or one that fails to
        // parse, ends with both null.
        originData = null
        customMessage = null
        for (i in 0 until message.elementCount) {
            val elem = message.getElement(i)
            if (elem is TIMCustomElem) {
                // A custom element with null data is skipped, and the search goes on to the next
                // element.
                val data = elem.data ?: continue
                // The bytes are decoded with the platform default charset.
                val json = String(data)
                originData = json
                try {
                    // The same JSON is parsed twice: once into the typed classes and once as a
                    // plain map, whose data object becomes the body's raw so that untyped keys
                    // stay readable.
                    val content = gGson.fromJson(json, ChatCustomContent::class.java)
                    val map: Map<String, Any?>? = gGson.fromJson(json, object : TypeToken<Map<String, Any?>>() {}.type)
                    (map?.get("data") as? Map<*, *>)?.let { raw ->
                        @Suppress("UNCHECKED_CAST")
                        content?.data?.raw = raw as Map<String, Any?>
                    }
                    customMessage = content
                } catch (e: Exception) {
                    // On a parse error customMessage stays null, but originData keeps the text.
                    e.printStackTrace()
                }
                // Only the first custom element is read, even when parsing it failed.
                break
            }
        }
        // Read on every call, whether or not a custom element was found.
        uploadFile = ChatUploadFileBoKt.parseChatUploadFile(message)
    }

    /**
     * Falls back to the upload's type and then to 0, so a voice message still uploading reports
     * its upload type.
     */
    val type: Int
        get() = customMessage?.type ?: uploadFile?.type ?: 0

    val messageBody: ChatCustomMessageBody?
        get() = customMessage?.body

    val roomId: Long
        get() = customMessage?.roomId ?: 0

    val sender: ChatUserSender?
        get() = customMessage?.sender

    val isSelf: Boolean
        get() = message.isSelf

    val msgId: String?
        get() = message.msgId

    /** Sent from here and its file not uploaded yet. */
    val isLocalMessage: Boolean
        get() = uploadFile != null && customMessage == null

    /** Types shown in a chat list. */
    fun isShowMessage(): Boolean = type in SHOW_TYPES

    val showText: CharSequence?
        @JvmName("showText") get() = getShowText()

    /**
     * Media types show a fixed placeholder and a course shows its title. Any other type shows the
     * body text, made into a spannable only when highlight ranges exist. A missing body gives
     * null, except for a course, which gives "[课程]".
     */
    fun getShowText(): CharSequence? {
        val body = messageBody
        return when (type) {
            CHAT_TYPE_IMAGE -> "[图片]"
            CHAT_TYPE_VOICE -> "[语音]"
            CHAT_TYPE_VIDEO -> "[视频]"
            CHAT_TYPE_FILE -> "[文件]"
            CHAT_TYPE_COURSE -> body?.newCourse?.title ?: "[课程]"
            else -> if (body?.high.isNullOrEmpty()) body?.text
            else SystemMessageBoKt.getSpannableStringBuilderForHigh(body?.text, body?.high)
        }
    }

    /**
     * A message that was not parsed counts as not limited.
     */
    fun isLimitTarget(classId: Long): Boolean = customMessage?.isLimitTarget(classId) ?: false

    /** A class-tagged message from another class than classId. */
    fun isNotSameClass(classId: Long): Boolean {
        // A message without a class tag is never treated as coming from another class, and 0 on
        // either side also gives false. Example: classId 3 with message class 5 gives true.
        val msgClassId = customMessage?.courseClass?.classId ?: return false
        return classId > 0 && msgClassId > 0 && msgClassId != classId
    }

    companion object {
        /**
         * The types that isShowMessage accepts; any other type is left out of chat lists.
         */
        private val SHOW_TYPES = setOf(
            CHAT_TYPE_TEXT, CHAT_TYPE_IMAGE, CHAT_TYPE_VIDEO, CHAT_TYPE_VOICE, CHAT_TYPE_TIP_COMMON,
            CHAT_TYPE_TIP_SYSTEM, CHAT_TYPE_COURSE, CHAT_TYPE_GROUP_NOTICE, CHAT_TYPE_FILE, CHAT_TYPE_HOMEWORK,
            CHAT_TYPE_COURSE_START
        )
    }
}
