/*
 * Models one lesson of a bought course and turns its raw server fields into display values.
 * LessonBo keeps the status codes and URLs of each study step and report, and derives titles,
 * status text and times, mostly by reading its nested ProductLesson. The report, class and tutor
 * types are plain holders. Times are seconds, turned into text with Locale.CHINA patterns in the
 * device's default time zone.
 */
package com.cyvaza.xuecheng.data.bo.study

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One lesson of a bought course, with its study steps (preview, work, review, playback) and
 * reports. Step and report status: 0 none, 1 available (not done / not read), 2 done / read.
 * Lesson status: 0 not begun, 1 about to begin, 2 in class, 3 finished. lessonTime is the server's
 * text of the lesson time; the product lesson's begin and end times are in seconds.
 */
data class LessonBo(
    var productId: Long = 0,
    var name: String? = null,
    var title: String? = null,
    var status: Int = 0,
    var lessonSeq: Int = 0,
    var lessonTime: String? = null,
    var productLesson: ProductLesson = ProductLesson(),
    var teachers: List<TeacherInfoBo>? = null,
    var reports: List<CourseLessonReportBo>? = null,
    var previewStatus: Int = 0,
    var previewUrl: String? = null,
    var workStatus: Int = 0,
    var workUrl: String? = null,
    var reviewStatus: Int = 0,
    var reviewUrl: String? = null,
    var playbackStatus: Int = 0,
    var playbackUrl: String? = null,
    var classRoomReportStatus: Int = 0,
    var classRoomReportUrl: String? = null,
    var workReportStatus: Int = 0,
    var workReportUrl: String? = null,
    var middleReportStatus: Int = 0,
    var middleReportUrl: String? = null,
    var finalReportStatus: Int = 0,
    var finalReportUrl: String? = null,
    var isAvailable: Boolean = true,
    var notAvailableMessage: String? = null,
    var isCourseLocked: Boolean = false,
    var isLocked: Boolean = false,
    var isCourseRefund: Boolean = false
) : Serializable {

    /**
     * Prefers the product lesson's title over the lesson's own title; it is null only when both
     * are null.
     */
    val lessonTitle: String?
        get() = productLesson.title ?: title

    /** The lesson's place in the course, e.g. "第3课时". */
    val seqText: String
        get() = "第${lessonSeq}课时"

    /**
     * A display title that is never null: lessonTitle first, then name, then the empty string.
     */
    val titleText: String
        get() = lessonTitle ?: name ?: ""

    /** Preview available and not done yet. */
    val isNeedPreview: Boolean
        get() = previewStatus == 1

    val isUnBegin: Boolean
        get() = status == 0

    val isFinishStatus: Boolean
        get() = status == 3

    /**
     * True for both 'about to begin' and 'in class', so these two states are grouped together.
     */
    val isShowHavingClass: Boolean
        get() = status == 1 || status == 2

    /**
     * Any status outside 0..3 gives an empty string.
     */
    val lessonStatusText: String
        get() = when (status) {
            0 -> "未开课"
            1 -> "即将开课"
            2 -> "上课中"
            3 -> "已结束"
            else -> ""
        }

    /**
     * Formats productLesson.beginTime through format below, e.g. a lesson beginning on 5 March at
     * 19:30 local time gives "03-05 19:30". It is empty when beginTime is 0 or negative.
     */
    val lessonShortTime: String
        get() = format("MM-dd HH:mm", productLesson.beginTime)

    val teachingStartEndDateText: String
        get() = productLesson.teachingStartEndDateText

    /**
     * Each pair reads one status: has… is true for 1 or 2 (available or read), and has…Other is
     * true only for 2 (read).
     */
    fun hasClassroomReport(): Boolean = classRoomReportStatus > 0
    fun hasClassroomReportOther(): Boolean = classRoomReportStatus == 2
    fun hasWorkReport(): Boolean = workReportStatus > 0
    fun hasWorkReportOther(): Boolean = workReportStatus == 2
    fun hasMiddleReport(): Boolean = middleReportStatus > 0
    fun hasMiddleReportOther(): Boolean = middleReportStatus == 2
    fun hasFinalReport(): Boolean = finalReportStatus > 0
    fun hasFinalReportOther(): Boolean = finalReportStatus == 2

    /**
     * Turns seconds into a Date by multiplying by 1000. Non-positive seconds give an empty string
     * rather than a date.
     */
    private fun format(pattern: String, seconds: Long): String =
        if (seconds <= 0) "" else SimpleDateFormat(pattern, Locale.CHINA).format(Date(seconds * 1000))
}

/** The lesson as a product item. */
data class ProductLesson(
    var lessonId: Long = 0,
    var seq: Int = 0,
    var title: String? = null,
    // seconds
    var beginTime: Long = 0,
    var endTime: Long = 0
) : Serializable {
    /**
     * Only beginTime is checked. The date is shown once and the end shows only its time, e.g.
     * 19:00 to 20:30 on 5 March gives "03月05日 19:00-20:30".
     */
    val teachingStartEndDateText: String
        get() = if (beginTime <= 0) "" else
            SimpleDateFormat("MM月dd日 HH:mm", Locale.CHINA).format(Date(beginTime * 1000)) + "-" +
                SimpleDateFormat("HH:mm", Locale.CHINA).format(Date(endTime * 1000))
}

/** One report entry of a lesson; type 1 classroom, 2 homework, 3 midterm, 4 final. */
data class CourseLessonReportBo(
    var type: Int = 0,
    var status: Int = 0,
    var text: String? = null,
    var url: String? = null,
    var isEnable: Boolean = false,
    var disableTips: String? = null
) : Serializable {
    /**
     * Enabled only when the flag is set and a non-empty url exists to open.
     */
    val isEnable_2: Boolean
        get() = isEnable && !url.isNullOrEmpty()
}

/** A class of a course (several classes share a live room). */
data class CourseClass(
    var classId: Long = 0,
    var name: String? = null,
    var shortName: String? = null
) : Serializable

/** The class tutor's contact card. */
data class CounselorInfoBo(
    var name: String? = null,
    var avatar: String? = null,
    var phone: String? = null,
    var weChat: String? = null,
    var qrCode: String? = null
)
