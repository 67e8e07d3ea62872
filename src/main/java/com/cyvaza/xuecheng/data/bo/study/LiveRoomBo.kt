/*
 * Holds what a live room and a playback need: the join answer with room, channel, class and title,
 * the chat rows, and the playback bundle with video, layout, messages and questions.
 * PlaybackInfoBo ties these together. Its init() looks up the playback cache so that a usable
 * local file path replaces the remote video. toPlaybackCacheEntity hands the same bundle to the
 * cache entity, keyed by lesson id. The isWidthdraw flag of a message is declared in the class
 * body, so data-class equals, hashCode and copy ignore it.
 */
package com.cyvaza.xuecheng.data.bo.study

import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.ChatUserSender
import com.cyvaza.xuecheng.data.bo.im.TitleInRoomBo
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.data.db.entities.PlaybackCacheEntity
import com.tencent.imsdk.TIMMessage

/** Answer of study/room/join: the room, the RTC channel, the user's class and title. */
data class LiveRoomBo(
    var roomInfo: ClassRoomInfoBo,
    var channelInfo: ChannelInfoBo? = null,
    var classInfo: CourseClass? = null,
    var selfTitle: TitleInRoomBo? = null,
    var kit: LiveRoomKit? = null
)

/** Agora channel to join. */
data class ChannelInfoBo(
    var appId: String? = null,
    var channelName: String? = null,
    var channelKey: String? = null,
    var uId: Int = 0
)

/** Tools of a room/playback; qCloudSpeak is the oral evaluation key. */
data class LiveRoomKit(
    var qCloudSpeak: TencentSeoConfigBo? = null
)

/** Temporary key for Tencent oral evaluation. */
data class TencentSeoConfigBo(
    var appId: String? = null,
    var tmpSecretId: String? = null,
    var tmpSecretKey: String? = null,
    var tmpToken: String? = null,
    // seconds
    var expiredTime: Long = 0
)

/**
 * One line of the room chat list. messageType 0 chat text, 1 tip, 2 forbidden tip.
 */
data class LiveRoomMessageBo(
    var text: String? = null,
    var time: Long = 0,
    var sender: ChatUserSender = ChatUserSender(),
    @Transient var timMessage: TIMMessage? = null,
    var courseClass: CourseClass? = null,
    var messageType: Int = 0
) {
    // withdrawn by the teacher (local)
    var isWidthdraw: Boolean = false

    /**
     * Delegates to the sender, so it follows however ChatUserSender sets isSelf.
     */
    val isSelf: Boolean
        get() = sender.isSelf
}

/** Video of a playback and the layout of its picture. Sizes in bytes. */
data class PlaybackVideoInfoBo(
    var mp4Url: String? = null,
    var mp4Md5: String? = null,
    var mp4Size: Long = 0,
    var duration: Long = 0,
    var videoLayout: VideoLayoutBo? = null
) {
    /**
     * All three are needed: a non-empty url, a non-empty md5 and a positive size. If any one is
     * missing, the info counts as incomplete.
     */
    fun hasCompleteMp4Info(): Boolean = !mp4Url.isNullOrEmpty() && !mp4Md5.isNullOrEmpty() && mp4Size > 0
}

/** Where teacher and student pictures sit in the recorded video (w, h: the whole frame). */
data class VideoLayoutBo(
    var w: Int = 0,
    var h: Int = 0,
    var teacherItem: VideoItemBo? = null,
    var studentItem: VideoItemBo? = null
)

/**
 * One picture's rectangle within the recorded frame, the uId whose picture it is, and the begin
 * and end of the span it is shown.
 */
data class VideoItemBo(
    var x: Int = 0,
    var y: Int = 0,
    var w: Int = 0,
    var h: Int = 0,
    var uId: Int = 0,
    var beginTime: Long = 0,
    var endTime: Long = 0
)

/** Answer of study/playback/lesson: everything needed to replay a lesson. */
data class PlaybackInfoBo(
    var productId: Long = 0,
    var productTitle: String? = null,
    var productIcon: String? = null,
    var productLesson: ProductLesson,
    var playbackVideoInfo: PlaybackVideoInfoBo,
    var teacherInfo: TeacherInfoBo,
    var userMap: Map<String, UserInfoBo>? = null,
    var shows: List<VideoItemBo>? = null,
    var msg: List<LiveRoomMessageBo>,
    var msgUrl: String? = null,
    var rtQuestions: List<RtQuestionBo>? = null,
    var classInfo: CourseClass? = null,
    var localVideoPath: String? = null,
    var operationDevices: List<Map<String, Any?>>? = null,
    var teacherOperationDevices: List<Map<String, Any?>>? = null,
    var kit: LiveRoomKit? = null,
    var rtQuestionContainerUrl: String? = null
) {
    /**
     * A shorter name for playbackVideoInfo; both return the same object.
     */
    val info: PlaybackVideoInfoBo
        get() = playbackVideoInfo

    /** Plays the local file when one is cached for this lesson. */
    fun init() {
        // Only looks in the cache when no local path is set yet, so a path already given is kept.
        if (localVideoPath.isNullOrEmpty()) {
            // Any exception from the cache lookup is caught and treated as no cache, so
            // localVideoPath stays unset.
            val cached = try {
                com.cyvaza.xuecheng.data.db.dao.PlaybackCacheDao.queryEntity(productLesson.lessonId)
            } catch (e: Exception) {
                null
            }
            // The cached path is taken only if the entity reports a video cache, the path is
            // non-empty and the file still exists on disk. A cached file that has since been
            // deleted is therefore not handed on.
            if (cached != null && cached.hasVideoCache() && !cached.localVideoPath.isNullOrEmpty()
                && java.io.File(cached.localVideoPath!!).exists()
            ) {
                localVideoPath = cached.localVideoPath
            }
        }
    }

    /**
     * Builds the cache row from this bundle, keyed by the product lesson's lessonId.
     */
    fun toPlaybackCacheEntity(): PlaybackCacheEntity = PlaybackCacheEntity.from(this, productLesson.lessonId)
}
