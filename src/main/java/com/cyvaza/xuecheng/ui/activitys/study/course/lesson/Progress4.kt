/*
 * Describes the class-playback row of a lesson from playbackStatus and playbackUrl. Status 1 means
 * the replay exists and gives the green color and arrow, while every other code shows the pending
 * text with the unstarted look. A refunded course overrides color, arrow and clicks.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.app
import com.cyvaza.xuecheng.appContext
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import dorvalix.util.ktx.ext.toast

class Progress4(lesson: LessonBo) : AbsProgress(lesson) {
    override val title = "课程回放"

    override val statusText: String
        get() = if (lesson.playbackStatus == 1) "已生成" else "待生成"


    override fun getStatusTextColor(): Int {
        return if (isCourseRefund) colorUnStart else {
            when (lesson.playbackStatus) {
                1 -> colorComplete
                else -> colorUnStart
            }
        }
    }

    override fun getStatusArrow(): Int {
        return if (isCourseRefund) R.drawable.arrow_gray else {
            when (lesson.playbackStatus) {
                1 -> R.drawable.arrow_green
                else -> R.drawable.arrow_gray
            }
        }
    }

    override fun getUrl(): String? {
        return lesson.playbackUrl
    }

    /**
     * After the refund check, only status 0 is blocked; an unknown code such as 2 returns true
     * even though the text reads pending.
     */
    override fun isClickable(): Boolean {
        return if (isCourseRefund) {
            app.toast(R.string.apply_refund_cant_see_lesson_tips_txt)
            false
        } else if (lesson.playbackStatus == 0) {
            appContext.toast("暂未生成回放")
            false
        } else true
    }

    override fun getProgressStatus(): Int = lesson.playbackStatus
    override fun isFinish(): Boolean = getProgressStatus() == 1

}
