/*
 * Stores one lesson's playback data for offline use. from() splits a PlaybackInfoBo into one JSON
 * string per part, and the read-only properties parse each string again with gGson on every
 * access. The video file is linked to okdownload through downloadTask, which is built from the
 * parsed mp4 url and localVideoPath, while hasVideoCache, videoSize and the local paths describe
 * the finished cache. status is an in-memory download state set through the setStatus* methods and
 * carried over by setStatus and copy.
 */
package com.cyvaza.xuecheng.data.db.entities

import com.google.gson.reflect.TypeToken
import com.cyvaza.xuecheng.data.bo.account.UserInfoBo
import com.cyvaza.xuecheng.data.bo.im.gGson
import com.cyvaza.xuecheng.data.bo.room.RtQuestionBo
import com.cyvaza.xuecheng.data.bo.study.CourseClass
import com.cyvaza.xuecheng.data.bo.study.LiveRoomMessageBo
import com.cyvaza.xuecheng.data.bo.study.PlaybackInfoBo
import com.cyvaza.xuecheng.data.bo.study.PlaybackVideoInfoBo
import com.cyvaza.xuecheng.data.bo.study.ProductLesson
import com.cyvaza.xuecheng.data.bo.study.TeacherInfoBo
import com.cyvaza.xuecheng.data.bo.study.VideoItemBo
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Transient
import java.io.File
import java.util.Locale

/**
 * One cached lesson playback: the playback answer stored as JSON parts, plus the local video and
 * icon paths. status and the parsed parts live only in memory.
 */
@Entity
class PlaybackCacheEntity(
    @Id var id: Long = 0,
    var lessonId: Long = 0,
    var productId: Long = 0,
    var productTitle: String? = null,
    var productIcon: String? = null,
    var productLessonJson: String? = null,
    var playbackVideoInfoJson: String? = null,
    var teacherInfoJson: String? = null,
    var userMapJson: String? = null,
    var showsJson: String? = null,
    var msgJson: String? = null,
    var msgUrl: String? = null,
    var rtQuestionsJson: String? = null,
    var classInfoJson: String? = null,
    var operationDevicesJson: String? = null,
    var teacherOperationDevicesJson: String? = null,
    var rtQuestionContainerUrl: String? = null,
    var updateTimeMS: Long = 0,
    /** 1 when the video file has been fully downloaded */
    var hasVideoCache: Int = 0,
    var localVideoPath: String? = null,
    var videoSize: Int = 0,
    var localProductIcon: String? = null
) {
    /**
     * Not stored by ObjectBox, so each object loaded from the box starts again at STATUS_NONE
     * until a caller sets it.
     */
    @Transient
    var status: Int = STATUS_NONE

    /**
     * Each access parses productLessonJson again and returns a new object, so changes made to it
     * are lost unless the JSON field is rewritten.
     */
    val productLesson: ProductLesson?
        get() = fromJson(productLessonJson, ProductLesson::class.java)

    val playbackVideoInfo: PlaybackVideoInfoBo?
        get() = fromJson(playbackVideoInfoJson, PlaybackVideoInfoBo::class.java)

    val teacherInfo: TeacherInfoBo?
        get() = fromJson(teacherInfoJson, TeacherInfoBo::class.java)

    /**
     * A TypeToken carries the generic Map and List types to Gson, which a plain Class object
     * cannot express.
     */
    val userMap: Map<String, UserInfoBo>?
        get() = fromJson(userMapJson, object : TypeToken<Map<String, UserInfoBo>>() {}.type)

    val shows: List<VideoItemBo>?
        get() = fromJson(showsJson, object : TypeToken<List<VideoItemBo>>() {}.type)

    val msg: List<LiveRoomMessageBo>?
        get() = fromJson(msgJson, object : TypeToken<List<LiveRoomMessageBo>>() {}.type)

    val rtQuestions: List<RtQuestionBo>?
        get() = fromJson(rtQuestionsJson, object : TypeToken<List<RtQuestionBo>>() {}.type)

    val classInfo: CourseClass?
        get() = fromJson(classInfoJson, CourseClass::class.java)

    val operationDevices: List<Map<String, Any?>>?
        get() = fromJson(operationDevicesJson, object : TypeToken<List<Map<String, Any?>>>() {}.type)

    val teacherOperationDevices: List<Map<String, Any?>>?
        get() = fromJson(teacherOperationDevicesJson, object : TypeToken<List<Map<String, Any?>>>() {}.type)

    /**
     * The okdownload task for the cached video (same url and file as the download service uses),
     * null while the url or the local path is unknown.
     */
    val downloadTask: DownloadTask?
        get() {
            // A missing url or path gives null, which downloadStatus then reports as UNKNOWN.
            val url = playbackVideoInfo?.mp4Url
            val path = localVideoPath
            if (url.isNullOrEmpty() || path.isNullOrEmpty()) return null
            val file = File(path)
            // A path with no parent directory falls back to "."; progress callbacks come at least
            // 500 ms apart.
            return DownloadTask.Builder(url, file.parentFile ?: File("."))
                .setFilename(file.name)
                .setMinIntervalMillisCallbackProcess(500)
                .build()
        }

    fun downloadStatus(): StatusUtil.Status {
        val task = downloadTask ?: return StatusUtil.Status.UNKNOWN
        return StatusUtil.getStatus(task)
    }

    /**
     * Only the value 1 counts as cached; any other stored number reads as false.
     */
    fun hasVideoCache(): Boolean = hasVideoCache == 1

    fun setHasVideoCache(has: Boolean) {
        hasVideoCache = if (has) 1 else 0
    }

    /**
     * Checks the file on disk at every call, so a deleted icon file reads as false while its path
     * is still stored.
     */
    fun hasLocalIcon(): Boolean = !localProductIcon.isNullOrEmpty() && File(localProductIcon!!).exists()

    /** Size of the video as text, e.g. "12.3M". */
    fun videoCacheSize(): String {
        // A positive stored videoSize wins; otherwise the parsed mp4Size is used, then 0. For
        // 12897484 bytes, 12897484 / 1024 / 1024 ≈ 12.30, printed as "12.3M"; with no size the
        // text is "0.0M".
        val size = if (videoSize > 0) videoSize.toLong() else (playbackVideoInfo?.mp4Size ?: 0L)
        return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f)
    }

    /**
     * Each setter returns this, so a caller can change the status and pass the object on in one
     * expression.
     */
    fun setStatusWait(): PlaybackCacheEntity = apply { status = STATUS_WAIT }
    fun setStatusDownloading(): PlaybackCacheEntity = apply { status = STATUS_DOWNLOADING }
    fun setStatusPause(): PlaybackCacheEntity = apply { status = STATUS_PAUSE }
    fun setStatusError(): PlaybackCacheEntity = apply { status = STATUS_ERROR }
    fun setStatusFinish(): PlaybackCacheEntity = apply { status = STATUS_FINISH }
    fun isStatusDownloading(): Boolean = status == STATUS_DOWNLOADING
    fun isStatusError(): Boolean = status == STATUS_ERROR

    /** Takes the in-memory download status of another copy of this lesson. */
    fun setStatus(other: PlaybackCacheEntity) {
        // Only status is taken over; every stored field stays as it is.
        status = other.status
    }

    /** Copies every stored value except the id from other, so a put updates this row. */
    fun copy(other: PlaybackCacheEntity) {
        lessonId = other.lessonId
        productId = other.productId
        productTitle = other.productTitle
        productIcon = other.productIcon
        productLessonJson = other.productLessonJson
        playbackVideoInfoJson = other.playbackVideoInfoJson
        teacherInfoJson = other.teacherInfoJson
        userMapJson = other.userMapJson
        showsJson = other.showsJson
        msgJson = other.msgJson
        msgUrl = other.msgUrl
        rtQuestionsJson = other.rtQuestionsJson
        classInfoJson = other.classInfoJson
        operationDevicesJson = other.operationDevicesJson
        teacherOperationDevicesJson = other.teacherOperationDevicesJson
        rtQuestionContainerUrl = other.rtQuestionContainerUrl
        updateTimeMS = other.updateTimeMS
        hasVideoCache = other.hasVideoCache
        localVideoPath = other.localVideoPath
        videoSize = other.videoSize
        localProductIcon = other.localProductIcon
        // status is copied as well even though it is not stored, so the in-memory state follows
        // the copied object.
        status = other.status
    }

    override fun toString(): String =
        "PlaybackCacheEntity(id=$id, lessonId=$lessonId, productTitle=$productTitle, hasVideoCache=$hasVideoCache, localVideoPath=$localVideoPath, status=$status)"

    /**
     * Null or empty JSON and JSON that fails to parse all give null, so every parsed property
     * reads null instead of throwing.
     */
    private fun <T> fromJson(json: String?, type: java.lang.reflect.Type): T? {
        if (json.isNullOrEmpty()) return null
        return try {
            gGson.fromJson<T>(json, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * from() leaves id, hasVideoCache, videoSize and localProductIcon at their defaults and sets
     * updateTimeMS to the current time, so putting its result inserts a new row unless it is first
     * copied into a loaded object with copy(). Parts read through let store null when the source
     * is null, while productLesson, playbackVideoInfo, teacherInfo and msg are always passed to
     * toJson.
     */
    companion object {
        /**
         * These are the values of status; only STATUS_DOWNLOADING and STATUS_ERROR have test
         * helpers above.
         */
        const val STATUS_NONE = 0
        const val STATUS_WAIT = 1
        const val STATUS_DOWNLOADING = 2
        const val STATUS_PAUSE = 3
        const val STATUS_ERROR = 4
        const val STATUS_FINISH = 5

        /** Splits a playback answer into the stored JSON parts. */
        fun from(info: PlaybackInfoBo, lessonId: Long): PlaybackCacheEntity = PlaybackCacheEntity(
            lessonId = lessonId,
            productId = info.productId,
            productTitle = info.productTitle,
            productIcon = info.productIcon,
            productLessonJson = gGson.toJson(info.productLesson),
            playbackVideoInfoJson = gGson.toJson(info.playbackVideoInfo),
            teacherInfoJson = gGson.toJson(info.teacherInfo),
            userMapJson = info.userMap?.let { gGson.toJson(it) },
            showsJson = info.shows?.let { gGson.toJson(it) },
            msgJson = gGson.toJson(info.msg),
            msgUrl = info.msgUrl,
            rtQuestionsJson = info.rtQuestions?.let { gGson.toJson(it) },
            classInfoJson = info.classInfo?.let { gGson.toJson(it) },
            operationDevicesJson = info.operationDevices?.let { gGson.toJson(it) },
            teacherOperationDevicesJson = info.teacherOperationDevices?.let { gGson.toJson(it) },
            rtQuestionContainerUrl = info.rtQuestionContainerUrl,
            updateTimeMS = System.currentTimeMillis(),
            localVideoPath = info.localVideoPath
        )
    }
}
