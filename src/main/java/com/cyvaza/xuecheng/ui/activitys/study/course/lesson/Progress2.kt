/*
 * Describes the supplementary-exercise row of a lesson from workStatus and workUrl, where
 * workStatus is 0 unassigned, 1 unfinished, 2 awaiting grading or 3 done. Checks run in a fixed
 * order: course refund first, then a lesson that has not begun, then the status code. So a lesson
 * that has not begun shows its waiting text whatever workStatus says.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import dorvalix.util.ktx.ext.toast

class Progress2(lesson: LessonBo) : AbsProgress(lesson) {
    override val title = "补充练习"

    override val statusText: String
        get() = if (lesson.isUnBegin) {
            "待开课"
        } else {
            when (lesson.workStatus) {
                0 -> "未布置"
                1 -> "未完成"
                2 -> "待批改"
                3 -> "已完成"
                else -> "未知"
            }
        }

    override fun getStatusTextColor(): Int {
        return if (isCourseRefund) colorUnStart else {
            if (lesson.isUnBegin) {
                colorUnStart
            } else {
                when (lesson.workStatus) {
                    // Awaiting grading (2) still counts as pending here, so it shares the orange
                    // arrow and unfinished color with 1.
                    0, 3 -> colorComplete
                    1, 2 -> colorUnComplete
                    else -> colorUnStart
                }
            }
        }
    }

    override fun getStatusArrow(): Int {
        return if (isCourseRefund) R.drawable.arrow_gray else if (lesson.isUnBegin) {
            R.drawable.arrow_gray
        } else {
            when (lesson.workStatus) {
                1, 2 -> R.drawable.arrow_orange
                3, 0 -> R.drawable.arrow_green
                else -> R.drawable.arrow_gray
            }
        }
    }

    override fun getUrl(): String? {
        return lesson.workUrl
    }

    /**
     * After the refund, not-begun and unassigned cases each toast and return false, the decision
     * passes to AbsProgress.isClickable.
     */
    override fun isClickable(): Boolean {
        return if (isCourseRefund) {
            app.toast(R.string.apply_refund_cant_see_lesson_tips_txt)
            false
        } else if (lesson.isUnBegin) {
            app.toast("请等待开课")
            false
        } else if (getProgressStatus() == 0) {
            app.toast("老师未布置补充练习，无需完成")
            false
        } else super.isClickable()
    }

    override fun getProgressStatus(): Int = lesson.workStatus
    /**
     * Only 3 counts as finished, so status 2, awaiting grading, is not finished yet.
     */
    override fun isFinish(): Boolean = getProgressStatus() == 3

}
