/*
 * Describes the pre-class preview row of a lesson for AbsProgress. previewStatus drives the status
 * text, color, arrow, tap check and finish state: 0 is unassigned, 1 is unfinished and 2 is done.
 * previewUrl is the page to open. A refunded course takes precedence over the status for color,
 * arrow and clicks.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import dorvalix.util.ktx.ext.toast

class Progress1(lesson: LessonBo) : AbsProgress(lesson) {
    override val title = "课前预习"

    override val statusText: String
        get() = when (lesson.previewStatus) {
            0 -> "未布置"
            1 -> "未完成"
            2 -> "已完成"
            else -> "未知"
        }

    override fun getStatusTextColor(): Int {
        // Any status but 1, unknown codes included, gets colorComplete.
        return if (isCourseRefund) colorUnStart else {
            if (lesson.previewStatus == 1) {
                colorUnComplete
            } else {
                colorComplete
            }
        }
    }

    override fun getStatusArrow(): Int {
        return if (isCourseRefund) R.drawable.arrow_gray else when (lesson.previewStatus) {
            1 -> R.drawable.arrow_orange
            2, 0 -> R.drawable.arrow_green
            else -> R.drawable.arrow_gray
        }
    }

    override fun getUrl(): String? {
        return lesson.previewUrl
    }

    override fun isClickable(): Boolean {
        // Each false result also shows a toast, so this check belongs to a tap rather than to a
        // silent query.
        return if (isCourseRefund) {
            app.toast(R.string.apply_refund_cant_see_lesson_tips_txt)
            false
        } else if (getProgressStatus() == 0) {
            app.toast("老师还没布置课前预习，请等待")
            false
        } else true
    }

    override fun getProgressStatus(): Int = lesson.previewStatus
    override fun isFinish(): Boolean = getProgressStatus() == 2

}
