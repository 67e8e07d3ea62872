/*
 * Holds one course entry for the study screens: computed getters turn raw counters, status codes
 * and epoch-millisecond times into display strings, and the class travels between Android
 * components as a Parcelable. Status codes 0–3 from the companion drive the lesson prompt and gate
 * the homework and review labels, while the 0/1 option flags drive the completion labels.
 * writeToParcel and CREATOR.createFromParcel must keep the same field order and types, including
 * the teacher count prefix and the presence flag before the next lesson. If one side changes
 * without the other, every later field is misread.
 */
package com.cyvaza.xuecheng.data.bo.study

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @描述 课程bo类
 */
data class CourseBo(val productId: Long, val type: Int, val name: String, val title: String, val lessonBeginTime: Long,  val lessonEndTime: Long,
                    val teachers: List<TeacherInfoBo>, val status: Int, val classId:  Long, val lessonTotal: Int, val lessonUsed: Int, val lessonTimeDesc: String, val nextLesson: LessonPeriodInfoBo?, val isPreview: Int,
                    val previewUrl: String? = null, val isWork: Int, val workUrl: String? = null, val isReview: Int, val reviewUrl: String? = null, val playback: Int, val playbackUrl: String? = null,
                    val imGroup: String, val isStudying: Int, val studyMaterialCount: Int, val wrongQuestionCount: Int, val wrongQuestionUrl: String): Parcelable {

    //资料数
    val studyMaterialCountText : String
        get() = "资料数 $studyMaterialCount"

    //错题数
    val wrongQuestionCount_2 : String
        get() = "错题数 $wrongQuestionCount"

    //课程未使用
    val lessonUnUse : Int
        get() =
            if (lessonTotal < 0 || lessonUsed < 0 || lessonTotal < lessonUsed) 0
            else lessonTotal - lessonUsed

    //下节课开始时间
    val nextLessonStartTimeText : String
        get() =
            if (lessonTotal == lessonUsed) "恭喜你已上完全部课程" else nextLesson?.teachingBeginText ?: ""

    //课程进度
    val lessonProgressText : String
        get() = "共${lessonTotal}节课，已上${lessonUsed}节"

    //上课/下课
    val courseTime : String
        get() = "${DATE_FORMAT.format(Date(lessonBeginTime))}-${DATE_FORMAT.format(Date(lessonEndTime))}"

    /**
     * True only for status 3, so a status outside 0–3 never counts as finished.
     */
    val isFinishStatus : Boolean
        get() = status == STATUE_FINISHED

    /**
     * Picks the prompt for status 0–3; any other code, such as a negative or 4, falls to the
     * unknown-state text instead of failing.
     */
    val lessonStatusText : String
        get() = when (status) {
            0 -> "未开课，点击预习"
            1 -> "即将开课，点击进入直播间"
            2 -> "正在上课，点击进入直播间"
            3 -> "课程已结束，点击复习"
            else -> "未知状态"
        }

    /**
     * Only the value 1 counts as done, so 0 and any unexpected number both read as not completed.
     */
    val isPreviewed : Boolean
        get() = isPreview == OPTION_COMPLETE

    val isWorked : Boolean
        get() = isWork == OPTION_COMPLETE

    val isReviewed : Boolean
        get() = isReview == OPTION_COMPLETE

    val isPlayBacked : Boolean
        get() = playback == OPTION_COMPLETE

    val previewText : String
        get() = getProgressText(isPreviewed)

    /**
     * A course with status 0 shows the not-yet-started label whatever isWork holds. For example,
     * status 2 with isWork 1 gives the completed label.
     */
    val workedText : String
        get() = if (status == STATUE_UN_BEGIN)  "待开课" else getProgressText(isWorked)

    val reviewText : String
        get() = if (status == STATUE_UN_BEGIN) "待开课" else getProgressText(isReviewed)

    /**
     * The checks run in order, so playback 0 always wins. With status 3 and playback 1, the text
     * is the watched label. Playback values other than 0 and 1 also take the later branches.
     */
    val playBackText : String
        get() = if (playback == OPTION_UN_COMPLETE) "待生成"
        else if (status == STATUE_FINISHED) "已观看"
        else "已生成"



    companion object {


        const val OPTION_UN_COMPLETE = 0
        const val OPTION_COMPLETE = 1

        val COURSE_PROGRESS =
            mapOf(0 to "课前预习", 1 to "课后习题", 2 to "课后巩固", 3 to "课程回放")

        //开课状态
        const val STATUE_UN_BEGIN = 0
        const val STATUE_WILL_BEGIN = 1
        const val STATUE_DOING = 2
        const val STATUE_FINISHED = 3

        @JvmField
        val CREATOR = object : Parcelable.Creator<CourseBo> {
            override fun createFromParcel(parcel: Parcel): CourseBo {
                // The arguments are read in exactly the order writeToParcel writes them. Non-null
                // string fields fall back to an empty string when the parcel holds null, while the
                // URL fields keep null.
                return CourseBo(
                    productId = parcel.readLong(),
                    type = parcel.readInt(),
                    name = parcel.readString() ?: "",
                    title = parcel.readString() ?: "",
                    lessonBeginTime = parcel.readLong(),
                    lessonEndTime = parcel.readLong(),
                    teachers = parcel.readInt().let { size ->
                        ArrayList<TeacherInfoBo>(size).apply {
                            // Each teacher is rebuilt by TeacherInfoBo's own creator straight from
                            // this parcel, so it must consume exactly what teacher.writeToParcel
                            // wrote below.
                            repeat(size) { add(TeacherInfoBo.CREATOR.createFromParcel(parcel) as TeacherInfoBo) }
                        }
                    },
                    status = parcel.readInt(),
                    classId = parcel.readLong(),
                    lessonTotal = parcel.readInt(),
                    lessonUsed = parcel.readInt(),
                    lessonTimeDesc = parcel.readString() ?: "",
                    nextLesson = when (parcel.readInt()) {
                        // A 0 flag means the writer stored null and wrote nothing more for this
                        // field. Any other flag value makes the reader expect a full
                        // LessonPeriodInfoBo.
                        0 -> null
                        else -> {
                            LessonPeriodInfoBo.CREATOR.createFromParcel(parcel) as LessonPeriodInfoBo
                        }
                    },
                    isPreview = parcel.readInt(),
                    previewUrl = parcel.readString(),
                    isWork = parcel.readInt(),
                    workUrl = parcel.readString(),
                    isReview = parcel.readInt(),
                    reviewUrl = parcel.readString(),
                    playback = parcel.readInt(),
                    playbackUrl = parcel.readString(),
                    imGroup = parcel.readString() ?: "",
                    isStudying = parcel.readInt(),
                    studyMaterialCount = parcel.readInt(),
                    wrongQuestionCount = parcel.readInt(),
                    wrongQuestionUrl = parcel.readString() ?: ""
                )
            }

            // The array has the requested length, with every slot null until the platform fills
            // it.
            override fun newArray(size: Int): Array<CourseBo?> = arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(productId)
        parcel.writeInt(type)
        parcel.writeString(name)
        parcel.writeString(title)
        parcel.writeLong(lessonBeginTime)
        parcel.writeLong(lessonEndTime)
        // The count goes first so the reader knows how many teacher records follow before status.
        parcel.writeInt(teachers.size)
        for (teacher in teachers) {
            teacher.writeToParcel(parcel, 0)
        }
        parcel.writeInt(status)
        parcel.writeLong(classId)
        parcel.writeInt(lessonTotal)
        parcel.writeInt(lessonUsed)
        parcel.writeString(lessonTimeDesc)
        // 先写入是否存在的标记，再写入下节课信息
        if (nextLesson != null) {
            parcel.writeInt(1)
            // This branch is reached only when the flag 1 was written just before it, which
            // matches the reader's nonzero branch.
            nextLesson.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(isPreview)
        parcel.writeString(previewUrl)
        parcel.writeInt(isWork)
        parcel.writeString(workUrl)
        parcel.writeInt(isReview)
        parcel.writeString(reviewUrl)
        parcel.writeInt(playback)
        parcel.writeString(playbackUrl)
        parcel.writeString(imGroup)
        parcel.writeInt(isStudying)
        parcel.writeInt(studyMaterialCount)
        parcel.writeInt(wrongQuestionCount)
        parcel.writeString(wrongQuestionUrl)
    }

    /**
     * Shared by the preview, homework and review labels so they all use the same completed and
     * not-completed wording.
     */
    private fun getProgressText(isComplete: Boolean): String {
        return if (isComplete) "已完成" else "未完成"
    }
}

/**
 * Pattern is the hour and minute of the clock time.
 */
private val DATE_FORMAT = SimpleDateFormat("HH:mm", Locale.CHINESE)
