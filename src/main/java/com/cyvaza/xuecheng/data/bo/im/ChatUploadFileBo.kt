package com.cyvaza.xuecheng.data.bo.im

/**
 * A picture/video/voice message waiting for upload, kept in the TIM message's customStr:
 * local paths first, then the URLs the upload gives. type as CHAT_TYPE_IMAGE/VIDEO/VOICE,
 * size in bytes, time (duration) in seconds.
 */
data class ChatUploadFileBo(
    var type: Int = 0,
    var text: String? = null,
    var imagePath: String? = null,
    var videoPath: String? = null,
    var voicePath: String? = null,
    var videoThumbPath: String? = null,
    var imageUrl: String? = null,
    var videoUrl: String? = null,
    var voiceUrl: String? = null,
    var videoThumbUrl: String? = null,
    var width: Int = 0,
    var height: Int = 0,
    var size: Long = 0,
    var time: Long = 0
)
