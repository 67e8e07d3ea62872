/*
 * Contract for how one lesson appears and behaves in the lesson lists: its title, status, arrow,
 * status text and color, background, navigation url, progress status and wrapped LessonBo. Both
 * list fragments call isClickable before reading the rest.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import com.cyvaza.xuecheng.data.bo.study.LessonBo

interface LessonProgress {



    val title: String

    /**
     * 是否可点击
     */
    fun isClickable(): Boolean
    fun getStatus():Int
    fun getStatusArrow():Int
    val statusText: String
    fun getStatusTextColor():Int
    fun getUrl(): String?

    /**
     * 跳转页面需要的状态
     */
    fun getProgressStatus(): Int

    /**
     * 是否已完成
     */
    fun isFinish(): Boolean

    /**
     * 是否退款
     */
    val isCourseRefund: Boolean

    /**
     * 对应的布局背景
     */
    fun getBackgroundResource():Int

    fun getLessonInfo():LessonBo
    fun setLessonInfo(lesson: LessonBo)

}
