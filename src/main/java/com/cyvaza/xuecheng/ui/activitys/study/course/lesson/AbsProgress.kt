/*
 * Base for lesson-progress states. It wraps a replaceable LessonBo and answers the LessonProgress
 * queries that depend only on that lesson: clickability, status, refund flag, background and the
 * lesson itself. Title, arrow, status text and color, url, progress status and finish are left to
 * subclasses. setLessonInfo swaps the wrapped lesson, so every later answer reflects the new one.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.appContext
import com.cyvaza.xuecheng.data.bo.study.LessonBo

import dorvalix.util.ktx.ext.toast

/**
 * 课时状态
 */
abstract class AbsProgress(var lesson: LessonBo) : LessonProgress {

    /**
     * 是否能跳转
     */
    open override fun isClickable(): Boolean {
        // An unstarted lesson shows a toast and returns false, and both list fragments stop
        // navigation on false.
        if (lesson.isUnBegin) {
            appContext.toast("请等待开课")
            return false
        }
        return true
    }

    open override fun getStatus(): Int {
        return lesson.status
    }

    override fun getLessonInfo(): LessonBo {
        return lesson
    }

    override fun setLessonInfo(lesson: LessonBo) {
        this.lesson = lesson
    }

    override val isCourseRefund: Boolean
        get() = lesson.isCourseRefund

    open override fun getBackgroundResource(): Int {
        return if (isCourseRefund) {
            R.drawable.shape_border_radius_c9d5e4_8
        } else {
            R.drawable.shape_border_radius_26a77b_8
        }
    }
}
