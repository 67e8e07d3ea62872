/*
 * Describes the after-class review row of a lesson from reviewStatus and reviewUrl, where
 * reviewStatus is 0 unassigned, 1 unfinished or 2 done. It uses the same check order as the
 * exercise row: course refund, then a lesson not yet begun, then the status code.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import dorvalix.util.ktx.ext.toast

class Progress3(lesson: LessonBo) : AbsProgress(lesson) {
    override val title = "课后巩固"

    override val statusText: String
        get() = if (lesson.isUnBegin) {
            "待开课"
        } else {
            when (lesson.reviewStatus) {
                0 -> "未布置"
                1 -> "未完成"
                2 -> "已完成"
                else -> "未知"
            }
        }

    override fun getStatusTextColor(): Int {
        return if (isCourseRefund) colorUnStart else {
            if (lesson.isUnBegin) {
                colorUnStart
            } else {
                // Unknown codes fall to colorUnComplete here while the arrow below shows them
                // gray, so color and arrow can disagree for the same status.
                when (lesson.reviewStatus) {
                    0, 2 -> colorComplete
                    1 -> colorUnComplete
                    else -> colorUnComplete
                }
            }
        }
    }

    override fun getStatusArrow(): Int {
        return if (isCourseRefund) R.drawable.arrow_gray else if (lesson.isUnBegin) {
            R.drawable.arrow_gray
        } else {
            when (lesson.reviewStatus) {
                1 -> R.drawable.arrow_orange
                2, 0 -> R.drawable.arrow_green
                else -> R.drawable.arrow_gray
            }
        }
    }

    override fun getUrl(): String? {
        return lesson.reviewUrl
    }

    /**
     * Refund, not begun and status 0 each show a toast and return false; any other case is decided
     * by AbsProgress.isClickable.
     */
    override fun isClickable(): Boolean {
        return if (isCourseRefund) {
            app.toast(R.string.apply_refund_cant_see_lesson_tips_txt)
            false
        } else if (lesson.isUnBegin) {
            app.toast("请等待开课")
            false
        } else if (getProgressStatus() == 0) {
            app.toast("老师未布置作业，无需完成")
            false
        } else super.isClickable()
    }

    override fun getProgressStatus(): Int = lesson.reviewStatus
    /**
     * Status 2 is the only finished state; for example, status 1 gives an orange arrow and false
     * here.
     */
    override fun isFinish(): Boolean = getProgressStatus() == 2

}
