/*
 * Holds a row that shows one lesson: it looks up the StudyCourseCardView once at construction, and
 * on each bind hands the LessonBo, with the list card view, to that card's setLesson.
 */
package com.cyvaza.xuecheng.ui.activitys.fragments.study.adapter

import android.view.View

import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseCardView
import com.cyvaza.xuecheng.ui.activitys.fragments.study.widget.StudyCourseListCardView

class CourseViewHolder(view: View) : BaseCourseViewHolder(view) {

    val studyCourseCardView: StudyCourseCardView = view.findViewById(R.id.studyCourseCardView)

    /**
     * 绑定数据
     */
    fun bindData(item: LessonBo, studyCourseListCardView: StudyCourseListCardView) {
        studyCourseCardView.setLesson(item, studyCourseListCardView)
    }
}
