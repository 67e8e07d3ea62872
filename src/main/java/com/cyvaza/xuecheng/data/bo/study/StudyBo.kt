/*
 * Holds the study-side answers: papers and answer cards, homework, mistake books, exercises,
 * materials, reports, refunds, invoices, special subject filters and the study tab rows. Most
 * types are plain holders filled from the server. Where they add code, it maps a status code to a
 * flag, text or color, or formats seconds as a date. StudyMultiDataBo gives a multi-type list
 * adapter its row kind through getItemType. UserCourseLessonBo picks which empty-state callback to
 * run from its status.
 */
package com.cyvaza.xuecheng.data.bo.study

import android.graphics.Color
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.cyvaza.xuecheng.data.bo.home.CourseInfoBo
import com.cyvaza.xuecheng.data.bo.home.GradeInfoBo
import com.cyvaza.xuecheng.data.bo.home.SubjectInfoBo
import com.cyvaza.xuecheng.data.bo.pay.RefundCourseOrderBo
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Turns seconds into yyyy-MM-dd in the device's time zone; 0 or negative gives an empty string.
 */
private fun dayText(seconds: Long): String =
    if (seconds <= 0) "" else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))

/** Answer card section of a paper: type 0 choice questions, 1 other questions. */
data class AnswerBo(
    var type: Int = 0,
    var list: List<AnswerItemBo>? = null
) {
    // Any type other than 0 counts as non-choice.
    val typeText: String
        get() = if (type == 0) "选择题" else "非选择题"
}

/** One question on the answer card; status 0 right, 1 wrong, 2 not graded. */
data class AnswerItemBo(
    var num: Int = 0,
    var status: Int = 0
) {
    /**
     * Maps the status to a color int with Color.parseColor. Any status other than 0 or 1 gets the
     * not-graded color.
     */
    val statusBg: Int
        get() = when (status) {
            0 -> Color.parseColor("#26A77B")
            1 -> Color.parseColor("#FF6260")
            else -> Color.parseColor("#C6CBD7")
        }
}

/**
 * A paper's name and its answer card, with one AnswerBo per section.
 */
data class PaperResultBo(
    var name: String? = null,
    var answers: List<AnswerBo>? = null
)

/** A past exam paper. */
data class PaperBo(
    var paperId: Long = 0,
    var name: String? = null,
    var year: Int = 0,
    var grade: GradeInfoBo? = null,
    var subject: SubjectInfoBo = SubjectInfoBo(),
    var answerNum: Int = 0,
    var paperUrl: String? = null
) : Serializable

data class PaperFavoriteStatusResultBo(
    var isFavorite: Boolean = false
)

/** A paper the user does; status 0 not answered, 1 answered, 2 reviewed. Score, use time in seconds. */
data class MyPaperBo(
    var paper: PaperBo = PaperBo(),
    var status: Int = 0,
    var reviewScore: Double = 0.0,
    var answerTime: Long = 0,
    var content: String? = null,
    var url: String? = null
) {
    /**
     * True once answered, and it stays true when the paper is reviewed (status 2).
     */
    val isAnswer: Boolean
        get() = status >= 1

    /**
     * isReview_2 and isReviewed below are two names for the same test, status == 2.
     */
    val isReview_2: Boolean
        get() = status == 2

    fun isReviewed(): Boolean = status == 2

    /**
     * answerTime is in seconds, e.g. 125 gives "2分5秒". Minutes are not turned into hours, so 3725
     * gives "62分5秒".
     */
    val answerTime_2: String
        get() = "%d分%d秒".format(answerTime / 60, answerTime % 60)
}

/**
 * A homework of a lesson. status 0 not done, 1 handed in (waiting for correction),
 * 2 corrected, 3 past the deadline. deliveryTime in seconds.
 */
data class HomeworkBo(
    var homeworkId: Long = 0,
    var status: Int = 0,
    var subject: SubjectInfoBo = SubjectInfoBo(),
    var product: CourseInfoBo = CourseInfoBo(),
    var reviewScore: Int = 0,
    var wrongCount: Int = 0,
    var deliveryTime: Long = 0,
    var lesson: ProductLesson = ProductLesson(),
    var workUrl: String? = null
) {
    /**
     * There is one flag per status. A status outside 0..3 makes all four flags false.
     */
    val isUndo: Boolean
        get() = status == 0

    val isUnCorrect: Boolean
        get() = status == 1

    val isCorrected: Boolean
        get() = status == 2

    val isCutOff: Boolean
        get() = status == 3

    /**
     * The deadline as a date only, through dayText; 0 gives an empty string.
     */
    val deliveryTime_2: String
        get() = dayText(deliveryTime)
}

data class HomeworkInfoBo(
    var total: Int = 0,
    var undoCount: Int = 0,
    var url: String? = null
)

/** Wrong questions of one subject. */
data class MistakeSetSubjectBo(
    var subject: SubjectInfoBo = SubjectInfoBo(),
    var amount: Int = 0,
    var url: String? = null
)

data class MistakeSetListResultInfoBo(
    var list: List<MistakeSetSubjectBo>? = null,
    var url: String? = null
) {
    /**
     * Empty when list is null or has no entries, whatever url holds.
     */
    fun isEmpty(): Boolean = list.isNullOrEmpty()
}

/** One wrong question of the mistake book. */
data class MistakeTopicDetailBo(
    var questionId: Long = 0,
    var subject: SubjectInfoBo? = null,
    var questionInfo: QuestionInfoBo? = null,
    var wrongCount: Int = 0,
    var wrongTime: Long = 0
)

data class MistakeQuestionDetailBo(
    var questionId: Long = 0,
    var question: QuestionInfoBo? = null,
    var userAnswer: List<String>? = null,
    var isRight: Boolean = false
)

/** Exercise statistics of one subject. */
data class ExerciseBo(
    var name: String? = null,
    var subject: SubjectInfoBo? = null,
    var answerTotal: Int = 0,
    var rightRate: Int = 0,
    var wrongTotal: Int = 0,
    var list: MutableList<ExerciseKnowledgeBo>? = null
)

data class ExerciseKnowledgeBo(
    var knowledgeId: Long = 0,
    var name: String? = null
) : Serializable

/** One exercise set of a knowledge point; difficulty 1..5. */
data class ExerciseDetailItemBo(
    var knowledge: ExerciseKnowledgeBo = ExerciseKnowledgeBo(),
    var count: Int = 0,
    var difficulty: Int = 0,
    var isDone: Boolean = false,
    var exercisesUrl: String? = null
) {
    /**
     * For example, count 10 gives "10题".
     */
    val countText: String
        get() = "${count}题"
}

data class ExerciseListResultBo(
    var info: ExerciseBo? = null,
    // the knowledge point the list belongs to
    var knowledge: ExerciseKnowledgeBo? = null,
    var list: MutableList<ExerciseDetailItemBo>? = null,
    var next: String? = null
)

/** A free public class card of the found tab. */
data class PublicClassBo(
    var classPic: Int = 0,
    var title: String? = null,
    var url: String? = null
)

/** Detail page of a bought course: the lessons to come and the finished ones. */
data class PurchasedCourseDetailsDataBo(
    var info: CourseInfoBo? = null,
    var wait: List<LessonBo>? = null,
    var finish: List<LessonBo>? = null,
    var growReportUrl: String? = null,
    var tabItem: Int = 0,
    var isByChange: Boolean = false
)

/** The days of a month that have lessons. */
data class CourseCalendarBo(
    // ms of the day
    var dateMs: Long = 0,
    var count: Int = 0
)

/** Material sent with a course. */
data class CourseMaterialBo(
    var title: String? = null,
    var desc: List<MaterialDescBo>? = null
) : Serializable

data class MaterialDescBo(
    var name: String? = null,
    var count: Int = 0
) : Serializable {
    /**
     * For example, count 3 gives "x3".
     */
    val countText: String
        get() = "x$count"
}

/** A file of the study material list; type 1 pdf, 2 video, 3 picture. size in bytes. */
data class StudyMaterialBo(
    var materialId: Long = 0,
    var type: Int = 0,
    var icon: String? = null,
    var fileName: String? = null,
    var fileUrl: String? = null,
    var size: Long = 0,
    // when the teacher uploaded it, in seconds
    var uploadTime: Long = 0
) {
    /**
     * The upload time as a date only; 0 or negative gives an empty string.
     */
    val teacherUploadDateText: String
        get() = if (uploadTime <= 0) "" else SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(uploadTime * 1000))

    val isPDF: Boolean
        get() = type == 1

    val isVideo: Boolean
        get() = type == 2

    /**
     * Only PDFs that have a url count as downloadable here; videos are excluded even when they
     * have a url.
     */
    val isCanDownFile: Boolean
        get() = isPDF && !fileUrl.isNullOrEmpty()

    /** File name on disk without its extension: the video and PDF screens add the url's. */
    val saveNameText: String
        get() = materialId.toString()
}

/** Shipping state of the course material; state is the server's text (e.g. 运输中). */
data class StudyMaterialTransportBo(
    var state: String? = null,
    var company: String? = null,
    var logisticCode: String? = null,
    var traces: List<StudyMaterialTracesBo>? = null
)

data class StudyMaterialTracesBo(
    var acceptStation: String? = null,
    var acceptTime: String? = null
)

/** Reports of a bought course; status 0 none, 1 new, 2 read. */
data class StudyReportBo(
    var product: CourseInfoBo = CourseInfoBo(),
    var tagText: String? = null,
    var titleText: String? = null,
    var feedbackStatus: Int = 0,
    var midStatus: Int = 0,
    var midUrl: String? = null,
    var finalStatus: Int = 0,
    var finalUrl: String? = null
)

data class StudyReportFeedbackBo(
    var lessonId: Long = 0,
    var content: String? = null,
    var url: String? = null
)

/** Teaching approach card of the home page. */
data class UnderstandOSBo(
    var title: String? = null,
    var desc: String? = null,
    var icon: String? = null,
    var url: String? = null
)

/** One refund reason to choose. */
data class RefundReasonTypeBo(
    var reasonId: Int = 0,
    var reasonText: String? = null,
    var isChoiced: Boolean = false
)

/** Refund page of a whole order. Amounts in fen. */
data class ApplyRefundDetailedBo(
    var orderId: Long = 0,
    var refundAmount: Long = 0,
    var tips: String? = null,
    var reasons: List<RefundReasonTypeBo>? = null,
    var list: List<RefundCourseOrderBo>? = null
)

/** Refund page of some courses of an order. */
data class ApplyRefundDetailedPartBo(
    var orderId: Long = 0,
    var refundAmount: Long = 0,
    var tips: String? = null,
    var reasons: List<RefundReasonTypeBo>? = null,
    var list: List<RefundCourseOrderBo>? = null
)

/** After applying for a refund: whom to contact. */
data class ApplyRefundResultBo(
    var weChatInfo: WeChatInfoBo? = null,
    var qrCodeContentText: String? = null,
    var qrCodeTipsContentText: String? = null
)

/** An order that can still be invoiced. Amount in fen. */
data class OrderCanOpenInvoiceBo(
    var orderId: Long = 0,
    var orderChildId: Long = 0,
    var orderCode: String? = null,
    var productName: String? = null,
    var amount: Long = 0,
    var isSelected: Boolean = false
)

/** Chosen label of a special subject filter, remembered per subject. */
data class SpecialLabelCacheBo(
    var filterId: Long = 0,
    var labelId: Long = 0
)

/**
 * Filters nest: labelList holds entries of the same type, each with its own id and name.
 */
data class SpecialSubjectFilterBo(
    var id: Long = 0,
    var name: String? = null,
    var labelList: List<SpecialSubjectFilterBo>? = null
) {
    // the labels as popup choices (local)
    @Transient
    var mItemList: List<com.cyvaza.xuecheng.common.dialog.FilterSelectItem>? = null
}

data class SpecialSubjectDetailDataBo(
    var productSubject: com.cyvaza.xuecheng.data.bo.home.SpecialInfoBo? = null,
    var filterList: List<SpecialSubjectFilterBo>? = null,
    var list: List<CourseInfoBo>? = null
)

/** A row of the study tab list; itemType one of the TYPE_ constants. */
data class StudyMultiDataBo(
    private val type: Int = TYPE_COURSE
) : MultiItemEntity {
    /**
     * These payloads are declared in the class body, so data-class equals, hashCode and copy
     * ignore them and compare only the type.
     */
    var mCourseInfoBo: CourseInfoBo? = null
    var mHomeworkBo: HomeworkBo? = null

    /**
     * Returns the constructor type, one of the TYPE_ constants below, which the multi-item adapter
     * uses to pick the row layout.
     */
    override fun getItemType(): Int = type

    /**
     * The row kinds; each value must stay distinct because it selects the view type.
     */
    companion object {
        const val TYPE_COURSE = 1
        const val TYPE_COURSE_EMPTY = 2
        const val TYPE_EXERCISES = 3
        const val TYPE_EXERCISES_EMPTY = 4
        const val TYPE_EXERCISES_SEE_MORE = 5
        const val TYPE_FREE_COURSE = 6
        const val TYPE_RECOMMENT_COURSE = 7
        const val TYPE_FREE_COURSE_EMPTY = 8
    }
}

data class StudyMultiResultDataBo(
    var list: List<StudyMultiDataBo>? = null,
    var next: String? = null
)

/**
 * The user's lessons (today / a day / recent). status tells what to show when list is empty:
 * 1 nothing bought (reserve), 2 finished all (review), 3 lessons later (preview), else other.
 */
data class UserCourseLessonBo(
    var list: List<LessonBo>? = null,
    var datas: List<CourseInfoBo>? = null,
    var next: String? = null,
    var status: Int = 0,
    var isNotBuy: Boolean = false,
    var isHasSystemCourse: Boolean = false,
    var isHasPublicCourse: Boolean = false
) {
    @JvmOverloads
    fun showStatus(reserve: () -> Unit, review: () -> Unit, preview: () -> Unit, other: (() -> Unit)? = null) {
        // Status 0, or any value outside 1..3, runs other when it is given and otherwise does
        // nothing.
        when (status) {
            1 -> reserve()
            2 -> review()
            3 -> preview()
            else -> other?.invoke()
        }
    }
}

/** Option of a question: key and content. */
data class QuestionOption(
    var k: String? = null,
    var v: String? = null
)

/** Question kind; type 1 single choice, 2 multiple choice, 3 true/false, 4 fill, 5+ other. */
data class QuestionType(
    var type: Int = 0,
    var name: String? = null
)
