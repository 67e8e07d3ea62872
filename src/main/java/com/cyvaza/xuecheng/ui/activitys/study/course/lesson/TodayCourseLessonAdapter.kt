/*
 * Binds a lesson row in the today-course list on top of the shared base binding. It sets a
 * screen-relative card width, text fields, a nested teacher-avatar list and a report widget. Each
 * nested view keeps state across recycling, so every bind must reset it.
 */
package com.cyvaza.xuecheng.ui.activitys.study.course.lesson

import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyvaza.xuecheng.App
import com.cyvaza.xuecheng.R
import com.cyvaza.xuecheng.data.bo.study.LessonBo
import com.cyvaza.xuecheng.ui.activitys.study.course.TeacherHeadImageHorizontalAdapter
import com.cyvaza.xuecheng.ui.widget.CourseLessonReportLayout
import unnamed.DimensionUtils
import com.cyvaza.xuecheng.common.utils.ScreenUtils

class TodayCourseLessonAdapter(data: MutableList<LessonBo>? = mutableListOf()) : BaseCourseLessonAdapter(R.layout.item_study_my_course_lesson, data) {

    override fun convert(helper: BaseViewHolder, item: LessonBo) {
        super.convert(helper, item)
        val sectionItemView = helper.getView<ConstraintLayout>(R.id.sectionItemView)
        // This cast assumes the card's parent is a FrameLayout; any other parent throws
        // ClassCastException.
        val layoutParams = sectionItemView.layoutParams as FrameLayout.LayoutParams
        // The card is 53dp narrower than the screen. For example, on a 1080px screen where dp2px
        // returns 159, the width is 921.
        layoutParams.width = ScreenUtils.getScreenWidth() - DimensionUtils.dp2px(App.appContext, 53f)

        // Assigning the params back makes the view lay itself out again with the new width.
        sectionItemView.layoutParams = layoutParams

        helper.setText(R.id.tvGradeSubject, item.name)
        helper.setText(R.id.tvTime, item.lessonTime)

        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        tvTitle.text = item.title
        helper.setText(R.id.tvContent, item.lessonTitle)

        helper.getView<RecyclerView>(R.id.rvHeads).apply {
            val datas = item.teachers
            val adapter = this.adapter
            // On the first bind the nested adapter is created, and a null teacher list becomes an
            // empty list. On later binds the same adapter is reused, and the list is passed to
            // setNewData unchanged.
            if (adapter !is TeacherHeadImageHorizontalAdapter) {
                TeacherHeadImageHorizontalAdapter(datas ?: mutableListOf()).bindToRecyclerView(this)
            } else {
                adapter.setNewData(datas)
            }
        }

        helper.getView<CourseLessonReportLayout>(R.id.courseLessonReportLayout).apply {
            // Reassigned on every bind because recycled rows would otherwise keep the callback
            // from an earlier bind.
            this.onNewStatusReportClick = currentNewStatusReportCallback
            this.setData(item, item.reports)
        }
    }
}
